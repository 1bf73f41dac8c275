package com.ixtefen.gxx.login.phone;

/**
 * A country in the picker: region code (e.g. "SG"), display name, its section letter and calling
 * code (e.g. "+65"). label is what the row shows and the search matches.
 */
public class CountryItem {
    public String regionCode;
    public String name;
    public String section;
    public String code;
    public String label;

    public static CountryItem create(String regionCode, String name, String section, String code) {
        CountryItem item = new CountryItem();
        item.regionCode = regionCode;
        item.name = name;
        item.section = section;
        item.code = code;
        item.label = name;
        return item;
    }
}
