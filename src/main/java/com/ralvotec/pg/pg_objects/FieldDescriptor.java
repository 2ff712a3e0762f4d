package com.ralvotec.pg.pg_objects;

/**
 * One field of a custom category: its name and the id custom items use to refer to it.
 */
public class FieldDescriptor
{
    String fieldName;
    PGUUID fieldId;

    public FieldDescriptor()
    {

    }

    public String getFieldName()
    {
        return fieldName;
    }

    public void setFieldName(String fieldName)
    {
        this.fieldName = fieldName;
    }

    public PGUUID getFieldId()
    {
        return fieldId;
    }

    public void setFieldId(PGUUID fieldId)
    {
        this.fieldId = fieldId;
    }
}
