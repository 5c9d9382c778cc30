/*
 * Carries a list of bound-account entries, each holding only an int bind type, through plain
 * getters and setters.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class GetBindingAccountBean implements Serializable {
    private static final long serialVersionUID = 521022610676809954L;

    /**
     * Stays null until the setter runs. The setter keeps the caller's list itself, so later edits
     * to that list show up here.
     */
    private ArrayList<HadBind> bindingAccounts;

    public ArrayList<HadBind> getBindingAccounts() {
        return bindingAccounts;
    }

    public void setBindingAccounts(ArrayList<HadBind> bindingAccounts) {
        this.bindingAccounts = bindingAccounts;
    }

    public static class HadBind implements Serializable {
        private static final long serialVersionUID = 202742800628111950L;

        private int bindType;

        public int getBindType() {
            return bindType;
        }

        public void setBindType(int bindType) {
            this.bindType = bindType;
        }
    }
}
