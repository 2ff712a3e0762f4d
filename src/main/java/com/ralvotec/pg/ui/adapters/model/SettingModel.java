package com.ralvotec.pg.ui.adapters.model;

/**
 * One row of the settings list. The id, not the position, picks the screen the row opens.
 */
public class SettingModel {
    private final int id;
    private final String name;
    private final String description;

    public SettingModel(int id, String name, String description) {
        this.id = id;
        this.name = name;
        this.description = description;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }
}
