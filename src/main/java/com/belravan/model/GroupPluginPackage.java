/*
 * Describes one package a plugin or group is sold in: its price and duration values as strings,
 * plus an optional lifetime flag. It moves through a Parcel. The Parcel constructor delegates to
 * the main constructor, reading the seven values in the order writeToParcel writes them.
 */
package com.belravan.model;

import android.os.Parcel;
import android.os.Parcelable;

/** A package a paid plugin or group is sold in (GroupChatActivityTabbed reads them from the plugin cache). */
public class GroupPluginPackage implements Parcelable {
    private String id, name, desc, price, durationUnit, durationBase;
    /**
     * Boxed and parcelled with writeValue so that an absent flag stays null.
     */
    private Boolean lifetime;

    public GroupPluginPackage(String id, String name, String desc, String price, String durationUnit,
                              String durationBase, Boolean lifetime) {
        this.id = id;
        this.name = name;
        this.desc = desc;
        this.price = price;
        this.durationUnit = durationUnit;
        this.durationBase = durationBase;
        this.lifetime = lifetime;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    public String getPrice() {
        return price;
    }

    public String getDurationUnit() {
        return durationUnit;
    }

    public String getDurationBase() {
        return durationBase;
    }

    protected GroupPluginPackage(Parcel in) {
        // Java evaluates the arguments left to right, so the six readString calls fill id, name,
        // desc, price, durationUnit and durationBase in the order they were written.
        this(in.readString(), in.readString(), in.readString(), in.readString(), in.readString(),
                in.readString(), (Boolean) in.readValue(Boolean.class.getClassLoader()));
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(desc);
        dest.writeString(price);
        dest.writeString(durationUnit);
        dest.writeString(durationBase);
        dest.writeValue(lifetime);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * GroupPlugin and PaidGroup pass this CREATOR to createTypedArray to rebuild their package
     * arrays.
     */
    public static final Creator<GroupPluginPackage> CREATOR = new Creator<GroupPluginPackage>() {
        @Override
        public GroupPluginPackage createFromParcel(Parcel in) {
            return new GroupPluginPackage(in);
        }

        @Override
        public GroupPluginPackage[] newArray(int size) {
            return new GroupPluginPackage[size];
        }
    };
}
