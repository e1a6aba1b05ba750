/*
 * Gson model for a server reply that holds a list of single sticker entries under
 * sticker_single_data. Every field, including ids and flags, is kept as a string, so callers
 * compare or parse the text themselves. @Expose only matters when Gson is built to skip fields
 * without it.
 */
package com.midetix.editstudio.ResponseClass;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FilterEffectWebResponse {

    @SerializedName("sticker_single_data")
    @Expose
    public List<StickerSingleDatum> stickerSingleData = null;

    public class StickerSingleDatum {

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
        /**
         * free_paid, isDeleted and isActive arrive as text and are stored without conversion.
         */
        @SerializedName("free_paid")
        @Expose
        public String freePaid;
        @SerializedName("isDeleted")
        @Expose
        public String isDeleted;
        @SerializedName("isActive")
        @Expose
        public String isActive;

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
