/*
 * Serializable response model for one effect. It holds the effect name, a cache flag, a validity
 * flag, a list of model entries that each pair a strategy with a parameter, and a list of integers
 * exposed as scene ids. Equality nests in three levels: an item compares its name and model list,
 * the list compares its entries in order, and each entry compares its strategy and parameter.
 * Strategy and parameter each compare only some of their fields, so two items can be equal while
 * their zip fields differ.
 */
package com.renvozo.mtaimodelsdk.model.http;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

public class MTAIEffectResultItem implements Serializable {

    /**
     * 效果名称
     */
    private String name;

    /**
     * Holds -1 until setIs_cache is called. Nothing in this class gives any other value a meaning.
     */
    private int is_cache = -1;

    /**
     * A boxed Boolean, so isValid() returns null until setValid runs, and unboxing that null
     * throws NullPointerException.
     */
    private Boolean isValid;

    private List<MTAIEffectResultModel> model;

    /**
     * Read and written only through getSceneIds and setSceneIds.
     */
    private List<Integer> preLoadParam;

    public int getIs_cache() {
        return is_cache;
    }

    public void setIs_cache(int is_cache) {
        this.is_cache = is_cache;
    }

    public List<MTAIEffectResultModel> getModel() {
        return model;
    }

    public void setModel(List<MTAIEffectResultModel> model) {
        this.model = model;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returns the stored list itself, so changes made through it also change this item.
     */
    public List<Integer> getSceneIds() {
        return preLoadParam;
    }

    public void setSceneIds(List<Integer> ids) {
        preLoadParam = ids;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;
        MTAIEffectResultItem o = (MTAIEffectResultItem) obj;
        // Only name and model decide equality, and is_cache, isValid and the scene ids are
        // ignored. This item's name and model must be non-null, because their equals methods are
        // called directly. The list comparison depends on entry order.
        return name.equals(o.name) && model.equals(o.model);
    }

    @Override
    public int hashCode() {
        // Hashes exactly the two fields that equals compares, so equal items get equal hashes.
        // Objects.hash also accepts null fields.
        return Objects.hash(name, model);
    }

    /**
     * One model entry that pairs a strategy descriptor with a parameter descriptor. Equality and
     * hash both use the pair.
     */
    public static class MTAIEffectResultModel implements Serializable {
        private MTAIEffectResultStrategy strategy;
        private MTAIEffectResultParameter parameter;

        public MTAIEffectResultParameter getParameter() {
            return parameter;
        }

        public MTAIEffectResultStrategy getStrategy() {
            return strategy;
        }

        public void setParameter(MTAIEffectResultParameter parameter) {
            this.parameter = parameter;
        }

        public void setStrategy(MTAIEffectResultStrategy strategy) {
            this.strategy = strategy;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) return true;
            if (obj == null || getClass() != obj.getClass()) return false;
            MTAIEffectResultModel o = (MTAIEffectResultModel) obj;
            // This entry's strategy and parameter must be non-null, because equals is called on
            // them directly.
            return strategy.equals(o.strategy) && parameter.equals(o.parameter);
        }

        @Override
        public int hashCode() {
            return Objects.hash(strategy, parameter);
        }
    }

    /**
     * Describes a strategy resource by type, layout, url and md5, plus a zip type and zip md5.
     */
    public static class MTAIEffectResultStrategy implements Serializable {
        private String type;
        private String layout;
        private String url;
        private String md5;
        private String zipType;
        private String zipMd5;

        public String getLayout() {
            return layout;
        }

        public String getMd5() {
            return md5;
        }

        public String getType() {
            return type;
        }

        public String getUrl() {
            return url;
        }

        public String getZipMd5() {
            return zipMd5;
        }

        public String getZipType() {
            return zipType;
        }

        public void setLayout(String layout) {
            this.layout = layout;
        }

        public void setMd5(String md5) {
            this.md5 = md5;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setZipMd5(String zipMd5) {
            this.zipMd5 = zipMd5;
        }

        public void setZipType(String zipType) {
            this.zipType = zipType;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) return true;
            if (obj == null || getClass() != obj.getClass()) return false;
            MTAIEffectResultStrategy o = (MTAIEffectResultStrategy) obj;
            // Null-safe comparison of type, layout, url and md5. zipType and zipMd5 are left out,
            // so strategies that differ only in zip data are equal.
            return Objects.equals(type, o.type) &&
                    Objects.equals(layout, o.layout) &&
                    Objects.equals(url, o.url) &&
                    Objects.equals(md5, o.md5);
        }

        @Override
        public int hashCode() {
            // Hashes only type and layout, which equals also compares, so equal strategies still
            // hash alike. For example, two strategies that differ only in url share a hash but are
            // not equal.
            return Objects.hash(type, layout);
        }
    }

    /**
     * Describes a model parameter by url, md5, key, model name and model function, plus a zip type
     * and zip md5.
     */
    public static class MTAIEffectResultParameter implements Serializable {
        private String url;
        private String md5;
        private String modelName;
        private String modelFunc;
        private String key;
        private String zipType;
        private String zipMd5;

        public String getKey() {
            return key;
        }

        public String getMd5() {
            return md5;
        }

        public String getModelFunc() {
            return modelFunc;
        }

        public String getModelName() {
            return modelName;
        }

        public String getUrl() {
            return url;
        }

        public String getZipMd5() {
            return zipMd5;
        }

        public String getZipType() {
            return zipType;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public void setMd5(String md5) {
            this.md5 = md5;
        }

        public void setModelFunc(String modelFunc) {
            this.modelFunc = modelFunc;
        }

        public void setModelName(String modelName) {
            this.modelName = modelName;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setZipMd5(String zipMd5) {
            this.zipMd5 = zipMd5;
        }

        public void setZipType(String zipType) {
            this.zipType = zipType;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) return true;
            if (obj == null || getClass() != obj.getClass()) return false;
            MTAIEffectResultParameter o = (MTAIEffectResultParameter) obj;
            // Calls equals directly on url, md5, key, modelName and modelFunc, so each of these
            // must be non-null on this side. zipType and zipMd5 are ignored.
            return url.equals(o.url) &&
                    md5.equals(o.md5) &&
                    key.equals(o.key) &&
                    modelName.equals(o.modelName) &&
                    modelFunc.equals(o.modelFunc);
        }

        @Override
        public int hashCode() {
            // Hashes the same five fields that equals compares.
            return Objects.hash(url, md5, key, modelName, modelFunc);
        }
    }

    public Boolean isValid() {
        return isValid;
    }

    public void setValid(Boolean valid) {
        isValid = valid;
    }
}
