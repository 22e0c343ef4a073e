/*
 * Holds one purchasable product as a row of the products table, unique per product_key, and
 * carries it between Android components as a Parcelable. The Parcel constructor reads fields in
 * exactly the order writeToParcel writes them, after the base class's fields. A new field has to
 * go in at the same position in both methods.
 */
package com.symeria.hermes.base.data.room.entities;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.Index;
import android.os.Parcel;
import android.os.Parcelable;

import com.symeria.hermes.base.data.room.entities.base.BaseRoomEntity;

/**
 * The unique index makes a second row with the same product_key a constraint conflict on insert.
 */
@Entity(tableName = "products", indices = {@Index(value = "product_key", unique = true)})
public class ProductEntity extends BaseRoomEntity {

  @ColumnInfo(name = "product_key")
  public String productKey;
  @ColumnInfo(name = "product_titles")
  public String productTitles;
  @ColumnInfo(name = "product_description")
  public String description;
  @ColumnInfo(name = "product_name")
  public String name;
  @ColumnInfo(name = "product_price")
  public double price;
  @ColumnInfo(name = "product_vat")
  public double vat;
  @ColumnInfo(name = "sub_price")
  public double subscriptionPrice;
  @ColumnInfo(name = "product_owned")
  public boolean owned;
  @ColumnInfo(name = "currency_code")
  public String currency;
  @ColumnInfo(name = "product_term")
  public String term;

  public ProductEntity() {
  }

  public ProductEntity(Parcel in) {
    super(in);

    productKey = in.readString();
    productTitles = in.readString();
    description = in.readString();
    name = in.readString();
    price = in.readDouble();
    vat = in.readDouble();
    subscriptionPrice = in.readDouble();
    // The boolean travels as a single byte: writeToParcel writes 1 for true and 0 for false, and
    // any byte other than 1 reads back as false.
    owned = in.readByte() == 1;
    currency = in.readString();
    term = in.readString();
  }

  public static final Parcelable.Creator<ProductEntity> CREATOR = new Parcelable.Creator<ProductEntity>() {
    @Override
    public ProductEntity createFromParcel(Parcel in) {
      return new ProductEntity(in);
    }

    @Override
    public ProductEntity[] newArray(int size) {
      return new ProductEntity[size];
    }
  };

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    super.writeToParcel(dest, flags);

    dest.writeString(productKey);
    dest.writeString(productTitles);
    dest.writeString(description);
    dest.writeString(name);
    dest.writeDouble(price);
    dest.writeDouble(vat);
    dest.writeDouble(subscriptionPrice);
    dest.writeByte((byte) (owned ? 1 : 0));
    dest.writeString(currency);
    dest.writeString(term);
  }
}
