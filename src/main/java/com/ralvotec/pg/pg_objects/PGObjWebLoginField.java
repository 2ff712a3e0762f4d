package com.ralvotec.pg.pg_objects;

import com.ralvotec.pg.pg_objects.base_object.PGUtilityObject;
import com.ralvotec.pg.utils.PGLogger;

import java.nio.ByteBuffer;

/**
 * One form field of a web login. Its seven components are read, sized and written in one fixed
 * order: type, name, value, id, designation, extra, url. The three methods must change together.
 */
public class PGObjWebLoginField {

	private final PGUtilityObject utilityObject = new PGUtilityObject();
	
	private String type;
	private String name;
	private String value;
	private String id;
	private int designation;
	private String extra;
	private String url;

	/**
	 * Package-private: PGObjWebLogin builds these, either empty for a manually added credential or
	 * from a buffer.
	 */
	PGObjWebLoginField() {}
    
    /**
     * Reads from the buffer's current position and leaves it just after this field, so fields can
     * be read back to back.
     */
    PGObjWebLoginField(final ByteBuffer buffer) {
    	loadObjectFromBuffer(buffer);
    }
   
	/**
	 * @return the type
	 */
	public String getType() {
		return type;
	}

	/**
	 * @param type the type to set
	 */
	public void setType(String type) {
		this.type = type;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param name the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @return the value
	 */
	public String getValue() {
		return value;
	}

	/**
	 * @param value the value to set
	 */
	public void setValue(String value) {
		this.value = value;
	}

	/**
	 * @return the id
	 */
	public String getId() {
		return id;
	}

	/**
	 * @param id the id to set
	 */
	public void setId(String id) {
		this.id = id;
	}

	/**
	 * @return the designation
	 */
	public int getDesignation() {
		return designation;
	}

	/**
	 * @param designation the designation to set
	 */
	public void setDesignation(int designation) {
		this.designation = designation;
	}

	/**
	 * @return the extra
	 */
	public String getExtra() {
		return extra;
	}

	/**
	 * @param extra the extra to set
	 */
	public void setExtra(String extra) {
		this.extra = extra;
	}

	/**
	 * @return the url
	 */
	public String getUrl() {
		return url;
	}

	/**
	 * @param url the url to set
	 */
	public void setUrl(String url) {
		this.url = url;
	}

	private void loadObjectFromBuffer(ByteBuffer buffer) {
		
		PGLogger.logError("=====>>> FIELD - PRIVATE <<<=====");

		type = utilityObject.loadComponentValueString(buffer);
		PGLogger.logError("type: " + type + " ::: " + buffer.position());

		name = utilityObject.loadComponentValueString(buffer);
		PGLogger.logError("name: " + name + " ::: " + buffer.position());

		value = utilityObject.loadComponentValueString(buffer);
		// The value may hold a credential, so it is not written to the log.
		PGLogger.logError("value: *** ::: " + buffer.position());
		
		id = utilityObject.loadComponentValueString(buffer);
		PGLogger.logError("id: " + id + " ::: " + buffer.position());

		designation = utilityObject.loadComponentValueInt(buffer);
		PGLogger.logError("designation: " + designation + " ::: " + buffer.position());

		extra = utilityObject.loadComponentValueString(buffer);
		PGLogger.logError("extra: " + extra + " ::: " + buffer.position());

		url = utilityObject.loadComponentValueString(buffer);
		PGLogger.logError("url: " + url + " ::: " + buffer.position());
	}

	/**
	 * Must equal the bytes saveObjectToBuffer writes, because the owning login adds this to its
	 * buffer size.
	 */
	public int getComponentSize() {
		int size = 0;

		size += utilityObject.getComponentSize(type);
		size += utilityObject.getComponentSize(name);
		size += utilityObject.getComponentSize(value);
		size += utilityObject.getComponentSize(id);
		size += utilityObject.getComponentSize(designation);
		size += utilityObject.getComponentSize(extra);
		size += utilityObject.getComponentSize(url);
		
		return size;
	}
	
    public void saveObjectToBuffer(ByteBuffer byteBuffer) {
        utilityObject.saveComponentValueString(byteBuffer, type);
        utilityObject.saveComponentValueString(byteBuffer, name);
        utilityObject.saveComponentValueString(byteBuffer, value);
        utilityObject.saveComponentValueString(byteBuffer, id);
        utilityObject.saveComponentValueInt(byteBuffer, designation);
        utilityObject.saveComponentValueString(byteBuffer, extra);
        utilityObject.saveComponentValueString(byteBuffer, url);
    }
}
