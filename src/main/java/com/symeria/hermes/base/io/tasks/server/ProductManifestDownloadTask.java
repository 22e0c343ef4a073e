/*
 * Downloads the product manifest, picks out the product list for the configured platform and
 * replaces the stored products with it. exec joins the content base host with the manifest path
 * and fetches it. It then walks the JSON by hand with a streaming reader, handing each product
 * object to parseProduct. The expected shape is an object whose products member maps platform
 * names to arrays of product objects; every other member, platform and null value is skipped.
 * Parsed products are written through the product DAO and the task reports true, while any failure
 * is thrown to the base task instead.
 */
package com.symeria.hermes.base.io.tasks.server;

import android.content.Context;
import android.text.TextUtils;
import android.util.JsonReader;
import android.util.JsonToken;

import com.symeria.athena.okhttp.request.JsonGetRequest;
import com.symeria.athena.preferences.HostPreferences;
import com.symeria.athena.tasks.callbacks.BaseTaskCallback;
import com.symeria.hermes.base.data.room.entities.ProductEntity;
import com.symeria.hermes.base.io.exception.HermesActionException;
import com.symeria.hermes.base.io.tasks.HermesAsyncTask;
import com.symeria.hermes.base.utils.ConfigUtil;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import okhttp3.Response;

public class ProductManifestDownloadTask extends HermesAsyncTask<Boolean> {
    public ProductManifestDownloadTask(Context context, BaseTaskCallback<Boolean> callback) {
        super(context, callback);
    }

    @Override
    protected Boolean exec() throws Exception {
        // No separator is added between host and path; the URL is the two strings joined as they
        // are.
        String baseUri = HostPreferences.get().getContentBaseHost(context);
        String _uri = ConfigUtil.getProductManifestURL(context);
        String url = baseUri + _uri;
        String platform = ConfigUtil.getProductPlatform(context);

        // An empty joined URL or an empty platform aborts with code -1 before any request is made.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(platform)) {
            throw new HermesActionException(-1, "Url or platform is null");
        }

        JsonGetRequest request = new JsonGetRequest(url);
        Response response = executeRequest(request);

        // A non-2xx response surfaces as an exception carrying the HTTP status code and reason.
        if (!response.isSuccessful()) {
            throw new HermesActionException(response.code(), response.message());
        }

        // The body is read fully into memory and parsed from that copy.
        InputStream inStream = new ByteArrayInputStream(response.body().bytes());
        JsonReader reader = new JsonReader(new InputStreamReader(inStream));
        ArrayList<ProductEntity> productEntities = new ArrayList<>();
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            boolean nullElement = false;

            // A null member is not parsed but consumed by skipValue below, so a manifest with
            // products set to null yields no products.
            if (reader.peek() == JsonToken.NULL) {
                nullElement = true;
            }

            if (name.equals("products") && !nullElement) {
                reader.beginObject();
                while (reader.hasNext()) {
                    String platformName = reader.nextName();
                    boolean platformNullElement = false;

                    if (reader.peek() == JsonToken.NULL) {
                        platformNullElement = true;
                    }

                    // Only the array under the member whose name equals the platform is read; with
                    // platform android, {"products":{"android":[{...}],"ios":[...]}} yields one
                    // entity and the ios array is skipped.
                    if (platformName.equals(platform) && !platformNullElement) {
                        reader.beginArray();
                        while (reader.hasNext()) {
                            // parseProduct reads the members of an object that is already open and
                            // leaves it open, so the begin and end calls around it must stay
                            // paired here.
                            reader.beginObject();
                            ProductEntity entity = parseProduct(reader);
                            productEntities.add(entity);
                            reader.endObject(); // End product object
                        }
                        reader.endArray();
                    } else {
                        reader.skipValue();
                    }
                }
                reader.endObject();
            } else {
                reader.skipValue();
            }
        }

        // The stored products are cleared only when the manifest produced at least one, so an
        // empty or platform-less manifest keeps the previous rows and the insert below runs with
        // an empty list.
        if (productEntities.size() > 0) {
            deleteAllProducts();
        }

        insertProducts(productEntities);

        return true;
    }

    private void deleteAllProducts() {
        getHermesDatabase().productDao().deleteAll();
    }

    private void insertProducts(ArrayList<ProductEntity> list) {
        getHermesDatabase().productDao().insertAll(list);
    }

    /**
     * Fills a ProductEntity from one product object. Unknown members are skipped, and name,
     * description, price, VAT, subscription price and term come from the nested parameters object.
     * A null in any member it reads makes the reader throw, which fails the whole task.
     */
    private ProductEntity parseProduct(JsonReader reader) throws Exception {
        ProductEntity entity = new ProductEntity();

        while (reader.hasNext()) {
            String name = reader.nextName();

            if (name.equals("productKey")) {
                entity.productKey = reader.nextString();
            } else if (name.equals("titleKeys")) {
                reader.beginArray();
                ArrayList<String> titles = new ArrayList<>();
                while (reader.hasNext()) {
                    titles.add(reader.nextString());
                }
                // Title keys are kept as one JSON array string, for example ["a","b"], rather than
                // as a list.
                entity.productTitles = gson.toJson(titles);
                reader.endArray();
            } else if (name.equals("parameters")) {
                reader.beginObject();
                while (reader.hasNext()) {
                    String paramName = reader.nextName();

                    if (paramName.equals("productDescription")) {
                        entity.description = reader.nextString();
                    } else if (paramName.equals("productName")) {
                        entity.name = reader.nextString();
                    } else if (paramName.equals("productPrice")) {
                        entity.price = reader.nextDouble();
                    } else if (paramName.equals("productVat")) {
                        // productVat is read as an int, so a fractional value such as 15.5 makes
                        // nextInt throw NumberFormatException.
                        entity.vat = reader.nextInt();
                    } else if (paramName.equals("subscriptionPrice")) {
                        entity.subscriptionPrice = reader.nextDouble();
                    } else if (paramName.equals("productTerm")) {
                        entity.term = reader.nextString();
                    } else {
                        reader.skipValue();
                    }
                }
                reader.endObject();
            } else if (name.equals("currencyCode")) {
                entity.currency = reader.nextString();
            } else if (name.equals("term")) {
                entity.term = reader.nextString();
            } else {
                reader.skipValue();
            }
        }

        // Missing term and currency are filled so stored rows never hold null for them: term
        // becomes empty and currency falls back to ZAR.
        if (entity.term == null) {
            entity.term = "";
        }

        if (entity.currency == null) {
            entity.currency = "ZAR"; // Default currency
        }

        return entity;
    }
}
