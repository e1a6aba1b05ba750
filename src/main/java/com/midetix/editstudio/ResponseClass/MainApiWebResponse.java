/*
 * Gson model for the main sticker reply under sticker_data. Its entries carry the same keys as the
 * sticker entries in FilterEffectWebResponse, but they sit under a different list key, so each
 * reply has its own model.
 */
package com.midetix.editstudio.ResponseClass;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MainApiWebResponse {


    @SerializedName("sticker_data")
    @Expose
    public List<com.midetix.editstudio.ResponseClass.MainApiWebResponse.StickerDatum> stickerData = null;

    public class StickerDatum {

        @SerializedName("id")
        @Expose
        public String id;
        @SerializedName("item_name")
        @Expose
        public String itemName;
        @SerializedName("category_name")
        @Expose
        public String categoryName;
        @SerializedName("sub_category_name")
        @Expose
        public String subCategoryName;
        @SerializedName("subcat_id")
        @Expose
        public String subcatId;
        @SerializedName("free_paid")
        @Expose
        public String freePaid;
        @SerializedName("isDeleted")
        @Expose
        public String isDeleted;
        @SerializedName("isActive")
        @Expose
        public String isActive;

        /**
         * promo_image, zip_file and preview_image are kept as plain strings exactly as the server
         * sends them.
         */
        @SerializedName("promo_image")
        @Expose
        public String promoImage;
        @SerializedName("zip_file")
        @Expose
        public String zipFile;
        @SerializedName("preview_image")
        @Expose
        public String previewImage;
    }
}
