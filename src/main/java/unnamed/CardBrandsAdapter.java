/*
 * Shows an array of brand names as a list of logos and tracks one selected index. Each logo is
 * looked up as a drawable named after the lowercased brand. A tap stores the tapped index, rebinds
 * every row so only that logo is marked selected, and reports the brand to the optional listener.
 * selectBrand sets the index from a name without rebinding. The RecyclerView overrides forward to
 * the typed create and bind methods.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.oppwa.mobile.connect.R;

/**
 * Card brands adapter for showing the payment brands.
 */

public class CardBrandsAdapter extends RecyclerView.Adapter {

    /**
     * Holds the logo view of one inflated list item, so the item layout must contain
     * card_brand_logo.
     */
    class BrandViewHolder extends RecyclerView.ViewHolder {

        ImageView logo;

        BrandViewHolder(View itemView) {
            super(itemView);
            logo = itemView.findViewById(R.id.card_brand_logo);
        }
    }

    public interface OnBrandSelectedListener {

        void onBrandSelected(String brand);
    }

    private Context context;
    private String[] brands;
    /**
     * Index into brands of the marked logo; it starts at the first entry.
     */
    private int selectedPosition = 0;
    private OnBrandSelectedListener listener;

    public CardBrandsAdapter(Context context, String[] brands) {
        this.context = context;
        this.brands = brands;
    }

    public BrandViewHolder createBrandViewHolder(ViewGroup parent, int viewType) {
        return new BrandViewHolder(
                LayoutInflater.from(context)
                        .inflate(R.layout.card_brands_list_item, parent, false));
    }

    public void setOnBrandSelectedListener(OnBrandSelectedListener listener) {
        this.listener = listener;
    }

    public void bindViewHolder(final BrandViewHolder holder, final int position) {
        String brand = brands[position];
        int drawableId = ResourceUtils.getDrawableId(context, brand);
        holder.logo.setImageResource(drawableId);

        // The click listener is created anew on every bind, so it always refers to this holder.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The holder's current adapter position is read at click time because the bound
                // position can be stale. NO_POSITION means the row is no longer part of the list,
                // so the tap is ignored.
                int adapterPosition = holder.getAdapterPosition();
                if (adapterPosition == RecyclerView.NO_POSITION) {
                    return;
                }
                selectedPosition = adapterPosition;
                // Rebinding all rows lets the bind step clear the previously marked logo and mark
                // the new one.
                notifyDataSetChanged();
                if (listener != null) {
                    listener.onBrandSelected(brands[selectedPosition]);
                }
            }
        });

        // Only the row whose position equals selectedPosition is marked selected.
        holder.logo.setSelected(position == selectedPosition);
    }

    /**
     * Compares names one by one. With brands {"VISA", "MASTER"} and "MASTER" the index becomes 1.
     * With an unknown name it becomes brands.length, so no row matches. Views are not refreshed
     * here.
     */
    public void selectBrand(String brand) {
        int position = 0;
        for (String b : brands) {
            if (b.equals(brand)) {
                break;
            }
            position++;
        }
        selectedPosition = position;
    }

    public void setBrands(String[] brands) {
        this.brands = brands;
    }

    @Override
    public int getItemCount() {
        return brands.length;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((BrandViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createBrandViewHolder(parent, viewType);
    }
}
