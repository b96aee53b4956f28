/*
 * Holds one tracking action as plain fields with getters and setters: category, name, a list of
 * reason strings and a list of StatusCodes.
 */
package com.vellelia.truelifelogin.utils;

import java.util.ArrayList;

/**
 * One tracking action of tracking.json: its name, category, reasons and status codes.
 */
public class Actions {
    private String category;
    private String name;
    /**
     * Both lists start empty, so the getters return an empty list, never null, until a setter
     * replaces the list.
     */
    private ArrayList<String> arrayList_reason = new ArrayList<>();
    private ArrayList<StatusCodes> arrayList_status_code = new ArrayList<>();

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ArrayList<String> getArrayList_reason() {
        return arrayList_reason;
    }

    public void setArrayList_reason(ArrayList<String> arrayList_reason) {
        this.arrayList_reason = arrayList_reason;
    }

    public ArrayList<StatusCodes> getArrayList_status_code() {
        return arrayList_status_code;
    }

    public void setArrayList_status_code(ArrayList<StatusCodes> arrayList_status_code) {
        this.arrayList_status_code = arrayList_status_code;
    }
}
