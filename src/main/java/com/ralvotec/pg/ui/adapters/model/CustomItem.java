package com.ralvotec.pg.ui.adapters.model;

import com.ralvotec.pg.pg_objects.PGUUID;

/**
 * One field of a custom item as edited on screen: the name comes from the category, the value from
 * the item, joined by the field id.
 */
public class CustomItem {
    private PGUUID fieldId;
    private String fieldName;
    private String fieldValue;

    public CustomItem() {
    }

    public PGUUID getFieldId() {
        return fieldId;
    }

    public void setFieldId(PGUUID fieldId) {
        this.fieldId = fieldId;
    }

    public String getFieldName() {
        return fieldName;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    public String getFieldValue() {
        return fieldValue;
    }

    public void setFieldValue(String fieldValue) {
        this.fieldValue = fieldValue;
    }
}
