/*
 * Gson maps the nested JSON onto Data and JsonMemberFinal; the key final is a Java keyword, so its
 * field takes another name through @SerializedName. A level missing from the reply leaves its
 * getter returning null.
 */
package com.belravan.model.explore;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** Reply of fetchExploreData (SEARCH_AUTH_HOME): data.final.sections. */
public class Explore {

    @SerializedName("data")
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        @SerializedName("final")
        private JsonMemberFinal jsonMemberFinal;

        public JsonMemberFinal getJsonMemberFinal() {
            return jsonMemberFinal;
        }
    }

    public static class JsonMemberFinal {
        @SerializedName("sections")
        private List<ExploreSectionsItem> sections;

        public List<ExploreSectionsItem> getSections() {
            return sections;
        }
    }
}
