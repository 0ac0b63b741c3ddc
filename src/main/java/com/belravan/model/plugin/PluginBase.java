package com.belravan.model.plugin;

import com.google.gson.JsonObject;

/**
 * Reply of fetchPluginListOfGroup. Its data is kept as it came (the group's plugin cache):
 * plugins, paid_plugins, plugin_promos, packages, subscriptions, catg_nm and CC_DC.
 */
public class PluginBase {
    private JsonObject data;

    public JsonObject getData() {
        return data;
    }
}
