/*
 * Settings entry that pairs a numeric settings id, plus a custom id for custom settings, with a
 * typed value held in a little-endian ByteBuffer. The two ids pack into one long through
 * getUniqueId and unpack through setUniqueId. The setValue overloads fill the block and set
 * valueType, and getLongValue and getStringValue check that type before reading the block,
 * throwing a RuntimeException on a mismatch.
 */
package com.ralvotec.pg.pg_objects;

import com.ralvotec.pg.pg_objects.base_object.PGObject;
import com.ralvotec.pg.pg_objects.settings.SettingsId;
import com.ralvotec.pg.pg_objects.settings.ValueType;
import com.ralvotec.pg.utils.ByteUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

public class PGObjSettings extends PGObject {
	private long settingsId;
	private int valueType;
	private int valueBlockSize;
	private ByteBuffer valueBlockData;
	private int customSettingsId;
	
	/**
	 * The second argument is kept only when newSettingsId is SettingsId.CustomSettings.
	 */
	public PGObjSettings(int newSettingsId, int newCustomSettingsId) {
		super();
		setSettingsId(newSettingsId, newCustomSettingsId);
	}

	public PGObjSettings() {
		super();
	}

	public void setSettingsId(int newSettingsId, int newCustomSettingsId) {
		settingsId = newSettingsId;
		
		// Only SettingsId.CustomSettings carries a custom id. Every other id forces it to 0, so getUniqueId
		// then has zero low bits.
		if (settingsId == SettingsId.CustomSettings) {
			customSettingsId = newCustomSettingsId;
		} else {
			customSettingsId = 0;
		}
	}
	
	public long getSettingsId() {
		return settingsId;
	}
	
	public int getCustomSettingsId() {
		return customSettingsId;
	}
	
	public long getUniqueId() {
		return composeUniqueIDFromSettingAndCustom(settingsId, customSettingsId);		
	}
	
	public void setUniqueId(long uniqueId) {
		splitUniqueIDInSettingAndCustom(uniqueId);		
	}

	// Divide compositeID in settingsId and customSettingsId
	private void splitUniqueIDInSettingAndCustom(long uniqueId) {
		customSettingsId = (int) uniqueId;
		// The shift keeps the upper 32 bits, and the int cast followed by widening back to long
		// sign-extends them; the lower 32 bits become customSettingsId by truncation. Example:
		// 0x0000000300000005 gives settingsId 3 and customSettingsId 5.
		settingsId = (int) (uniqueId >> 32);
	}
	
	public ByteBuffer getValueBlockData() {
		return valueBlockData;
	}

	public void setValueBlockData(ByteBuffer valueBlockData) {
		this.valueBlockData = valueBlockData;
		valueBlockData.order(ByteOrder.LITTLE_ENDIAN);
		// valueType is left as it was; only the block, its byte order and valueBlockSize change.
		valueBlockSize = valueBlockData.capacity();
	}		
	
	public long getLongValue() {
		if (valueType != ValueType.ValueLong) {
			throw new RuntimeException("Value is not integer");
		}
		
		return getUtilityObject().loadComponentValueLong(valueBlockData);
	}
	
	
	public int getValueType() {
		return valueType;
	}

	public void setValueType(int valueType) {
		this.valueType = valueType;
	}

	public String getStringValue() {
		if (valueType != ValueType.ValueString) {
			throw new RuntimeException("Value is not string");
		}
		
		// Copies the backing array from index 0, leaving out the last byte before the limit, then
		// decodes the rest as UTF-8.
		byte[] data = ByteUtils.subBytes(valueBlockData.array(), 0, valueBlockData.limit() - 1);
		String str = new String(data, StandardCharsets.UTF_8);
		
		return str;
	}
	
	public void setValue(String value) {
		// The extra byte holds the zero written after the string bytes.
		valueBlockData = ByteBuffer.allocate(getUtilityObject().getComponentSize(value) + 1);
		valueBlockData.order(ByteOrder.LITTLE_ENDIAN);
		valueBlockData.put(value.getBytes());
		valueBlockData.put((byte) 0x00);
		
		valueType = ValueType.ValueString;
	}
	
	public void setValue(long value) {
		valueBlockData = ByteBuffer.allocate(getUtilityObject().getComponentSize(value));
		valueBlockData.order(ByteOrder.LITTLE_ENDIAN);
		
		getUtilityObject().saveComponentValueLong(valueBlockData, value);
		// Rewinding puts the position back to 0 so getLongValue reads the value from the start of
		// the block.
		valueBlockData.rewind();
		
		valueType = ValueType.ValueLong;
	}

	public void setValue(ByteBuffer block) {
		valueBlockData = block;
		valueBlockData.order(ByteOrder.LITTLE_ENDIAN);
		
		// valueBlockSize is not updated here, unlike setValueBlockData.
		valueType = ValueType.ValueDataBlock;
	}
	
	// settingsId in the upper 32 bits, customSettingsId in the lower 32 bits
	private long composeUniqueIDFromSettingAndCustom(long settingsId, int customSettingsId) {
		// The mask stops a negative customSettingsId from sign-extending over the high half.
		// Example: settingsId 3 and customSettingsId -1 give 0x00000003FFFFFFFF.
		return (settingsId << 32) | (customSettingsId & 0xFFFFFFFFL);
	}

}
