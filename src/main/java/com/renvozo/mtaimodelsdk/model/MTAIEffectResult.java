package com.renvozo.mtaimodelsdk.model;

import java.util.List;

/**
 * What the model kit hands back for one effect: its models and resources with their local paths,
 * and a message that is empty when everything is ready.
 */
public class MTAIEffectResult {
    private String name;
    private String msg;
    private List<EffectModel> model;
    private List<EffectModel> source;
    private transient OnEffectResultListener onEffectResultListener;

    public interface OnEffectResultListener {
        void onResult(boolean isSuccess);
    }

    /** One model or resource file of the effect. */
    public static class EffectModel {
        public String localUrl;
        public boolean isValid;
        public String key;
        public String modelFunc;
        public String modelName;
        public String type;
        public String layout;
    }

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getMsg() { return msg; }
    public void setMsg(String msg) { this.msg = msg; }
    public List<EffectModel> getModel() { return model; }
    public void setModel(List<EffectModel> model) { this.model = model; }
    public List<EffectModel> getSource() { return source; }
    public void setSource(List<EffectModel> source) { this.source = source; }
    public void setOnEffectResultListener(OnEffectResultListener listener) { this.onEffectResultListener = listener; }
}
