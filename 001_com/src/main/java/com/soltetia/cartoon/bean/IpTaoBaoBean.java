/*
 * Holds two strings, country and country_id. The accessor names keep the underscore, so a bean
 * reader sees the property as country_id.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;

public class IpTaoBaoBean implements Serializable {
    private static final long serialVersionUID = -873860682273734799L;

    private String country;
    private String country_id;

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getCountry_id() {
        return country_id;
    }

    public void setCountry_id(String country_id) {
        this.country_id = country_id;
    }
}
