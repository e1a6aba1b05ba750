/*
 * Gson model for a frame listing reply: frame_data holds entries with an id, a name, a
 * subcategory, status flags and references to the preview image and zip file, all kept as strings.
 */
package com.midetix.editstudio.ResponseClass;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FrameWebResponse {

    @SerializedName("frame_data")
    @Expose
    public List<FrameDatum> frameData = null;

    public class FrameDatum {

        @SerializedName("id")
        @Expose
        public String id;
        @SerializedName("item_name")
        @Expose
        public String itemName;
        @SerializedName("subcat_id")
        @Expose
        public String subcatId;
        /**
         * Flags are stored as the raw strings from the reply.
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
        @SerializedName("preview_image")
        @Expose
        public String previewImage;
        @SerializedName("zip_file")
        @Expose
        public String zipFile;
    }
}
