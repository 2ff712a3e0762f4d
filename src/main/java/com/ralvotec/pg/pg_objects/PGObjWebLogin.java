/*
 * Holds one saved web login and converts it to and from the byte layout of the generic object it
 * extends. The full serialized form is the parent's data, then a private block, then three public
 * longs. The private block holds the url, description, display and submit settings, form and frame
 * keys, extra data, a long field count and each field. The private-data path writes and reads the
 * parent's private data plus the private block only. Every writer, reader and size method must
 * list the same members in the same order. Loading the fields copies the username and password
 * values into baseUsername and basePassword, and setCredentials writes them back.
 */
package com.ralvotec.pg.pg_objects;

import com.ralvotec.pg.pg_objects.base_object.PGGenericObject;
import com.ralvotec.pg.utils.ByteUtils;
import com.ralvotec.pg.utils.PGLogger;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Objects;

public class PGObjWebLogin extends PGGenericObject {

	/**
	 * Names given to fields that setCredentials has to create because the list held no username or
	 * password field.
	 */
	private final static String MANUAL_USERNAME_MARK = "pgUnknownName";
	private final static String MANUAL_PASSWORD_MARK = "pgUnknownPassword";

	/**
	 * Designation values that mark a field as the username (1) or the password (2);
	 * getFieldByDesignation matches on them.
	 */
	private final static int pdUsername = 1;
	private final static int pdPassword = 2;

	/**
	 * Working copies of the credentials, filled from the fields after a load and pushed back into
	 * the fields by setCredentials; they are never serialized themselves.
	 */
	private String baseUsername;
	private String basePassword;

	private String url;
	private String description;
	private int displayMode;
	private int submitType;
	private boolean displaySecurityAnswer;
	private String methodName;
	private String formKey;
	private String formURL;
	private String frameKey;
	private long lastModifiedPasswordTimeStamp;
	private long changePassNotificationInterval;
	private long passwordStrengthScore;
	private String extraData;
	/**
	 * Field order here is the order fields are written and read, and the first entry with a given
	 * designation is the one used for the credentials.
	 */
	private ArrayList<PGObjWebLoginField> dataFields = new ArrayList<>();

	public PGObjWebLogin() {
		super();

		// A login built from scratch gets this fixed category id and a fresh random object id.
		getHeader().setCategoryId(new PGUUID("AED8F117-9C18-4E16-BDA4-EC7FD89AB61D"));
		setObjectId(new PGUUID());
	}
	
	/**
	 * Passes the bytes to the parent constructor and adds no parsing of its own here.
	 */
	public PGObjWebLogin(ByteBuffer data) {
	    super(data);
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

	/**
	 * @return the description
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * @param description the description to set
	 */
	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * @return the displayMode
	 */
	public int getDisplayMode() {
		return displayMode;
	}

	/**
	 * @param displayMode the displayMode to set
	 */
	public void setDisplayMode(int displayMode) {
		this.displayMode = displayMode;
	}

	/**
	 * @return the submitType
	 */
	public int getSubmitType() {
		return submitType;
	}

	/**
	 * @param submitType the submitType to set
	 */
	public void setSubmitType(int submitType) {
		this.submitType = submitType;
	}

	/**
	 * @return the displaySecurityAnswer
	 */
	public boolean isDisplaySecurityAnswer() {
		return displaySecurityAnswer;
	}

	/**
	 * @param displaySecurityAnswer the displaySecurityAnswer to set
	 */
	public void setDisplaySecurityAnswer(boolean displaySecurityAnswer) {
		this.displaySecurityAnswer = displaySecurityAnswer;
	}

	/**
	 * @return the methodName
	 */
	public String getMethodName() {
		return methodName;
	}

	/**
	 * @param methodName the methodName to set
	 */
	public void setMethodName(String methodName) {
		this.methodName = methodName;
	}

	/**
	 * @return the formKey
	 */
	public String getFormKey() {
		return formKey;
	}

	/**
	 * @param formKey the formKey to set
	 */
	public void setFormKey(String formKey) {
		this.formKey = formKey;
	}

	/**
	 * @return the formURL
	 */
	public String getFormURL() {
		return formURL;
	}

	/**
	 * @param formURL the formURL to set
	 */
	public void setFormURL(String formURL) {
		this.formURL = formURL;
	}

	/**
	 * @return the frameKey
	 */
	public String getFrameKey() {
		return frameKey;
	}

	/**
	 * @param frameKey the frameKey to set
	 */
	public void setFrameKey(String frameKey) {
		this.frameKey = frameKey;
	}

	/**
	 * @return the lastModifiedPasswordTimeStamp
	 */
	public long getLastModifiedPasswordTimeStamp() {
		return lastModifiedPasswordTimeStamp;
	}

	/**
	 * @param lastModifiedPasswordTimeStamp the lastModifiedPasswordTimeStamp to set
	 */
	public void setLastModifiedPasswordTimeStamp(long lastModifiedPasswordTimeStamp) {
		this.lastModifiedPasswordTimeStamp = lastModifiedPasswordTimeStamp;
	}

	/**
	 * @return the changePassNotificationInterval
	 */
	public long getChangePassNotificationInterval() {
		return changePassNotificationInterval;
	}

	/**
	 * @param changePassNotificationInterval the changePassNotificationInterval to set
	 */
	public void setChangePassNotificationInterval(long changePassNotificationInterval) {
		this.changePassNotificationInterval = changePassNotificationInterval;
	}

	/**
	 * @return the passwordStrengthScore
	 */
	public long getPasswordStrengthScore() {
		return passwordStrengthScore;
	}

	/**
	 * @param passwordStrengthScore the passwordStrengthScore to set
	 */
	public void setPasswordStrengthScore(long passwordStrengthScore) {
		this.passwordStrengthScore = passwordStrengthScore;
	}

	/**
	 * @return the dataFields
	 */
	public ArrayList<PGObjWebLoginField> getDataFields() {
		// Returns the live list, so changes made through it are what the next serialization
		// writes.
		return dataFields;
	}

	/**
	 * @param dataFields the dataFields to set
	 */
	public void setDataFields(ArrayList<PGObjWebLoginField> dataFields) {
		// Replaces the current list with the given reference as it is.
		this.dataFields = dataFields;
	}

	/**
	 * @return the extraData
	 */
	public String getExtraData() {
		return extraData;
	}

	/**
	 * @param extraData the extraData to set
	 */
	public void setExtraData(String extraData) {
		this.extraData = extraData;
	}

    @Override
    protected void internalDeSerializeObject() {
        // The parent's members are read first, then the private block from the same item data
        // buffer, then the three public longs; this order mirrors internalSerializeObject.
        super.internalDeSerializeObject();

        deserializeOnlyLoginPrivateMembers(getItemData());
        deserializeOnlyLoginPublicMembers();
    }

    @Override
    protected ByteBuffer internalSerializeObject() {
        ByteBuffer baseBuffer = createBufferForSerialization();

        ByteBuffer buffer = super.internalSerializeObject();

        // Copies the parent's bytes into the new buffer, then moves the position to where the
        // parent stopped writing, so the login members start right after the parent's data and
        // overwrite any unused tail of the copied array.
        baseBuffer.put(buffer.array());
        ((Buffer) baseBuffer).position(buffer.position());

        serializeOnlyLoginPrivateMembers(baseBuffer);
        serializeOnlyLoginPublicMembers(baseBuffer);

        return baseBuffer;
    }

    private void serializeOnlyLoginPublicMembers(ByteBuffer baseBuffer) {
        // These are written after the private block, so they appear only in the full form and not
        // in the private-data form.
        getUtilityObject().saveComponentValueLong(baseBuffer, lastModifiedPasswordTimeStamp);
        getUtilityObject().saveComponentValueLong(baseBuffer, changePassNotificationInterval);
        getUtilityObject().saveComponentValueLong(baseBuffer, passwordStrengthScore);
    }

    private void deserializeOnlyLoginPublicMembers() {

        // Each read below is followed by an error-level log line with the value and the buffer
        // position after the read, which shows where the layout goes out of step.
        PGLogger.logError("=====>>> OBJECT - PUBLIC <<<=====");

        lastModifiedPasswordTimeStamp = getUtilityObject().loadComponentValueLong(getItemData());
        PGLogger.logError("lastModifiedPasswordTimeStamp: " + lastModifiedPasswordTimeStamp + " ::: " + getItemData().position());

        changePassNotificationInterval = getUtilityObject().loadComponentValueLong(getItemData());
        PGLogger.logError("changePassNotificationInterval: " + changePassNotificationInterval + " ::: " + getItemData().position());

        passwordStrengthScore = getUtilityObject().loadComponentValueLong(getItemData());
        PGLogger.logError("passwordStrengthScore: " + passwordStrengthScore + " ::: " + getItemData().position());

    }

	private void serializeOnlyLoginPrivateMembers(ByteBuffer baseBuffer) {
        getUtilityObject().saveComponentValueString(baseBuffer, url);
        getUtilityObject().saveComponentValueString(baseBuffer, description);
        getUtilityObject().saveComponentValueInt(baseBuffer, displayMode);
        getUtilityObject().saveComponentValueInt(baseBuffer, submitType);
        getUtilityObject().saveComponentValueBoolean(baseBuffer, displaySecurityAnswer);
        getUtilityObject().saveComponentValueString(baseBuffer, methodName);
        getUtilityObject().saveComponentValueString(baseBuffer, formKey);
        getUtilityObject().saveComponentValueString(baseBuffer, formURL);
        getUtilityObject().saveComponentValueString(baseBuffer, frameKey);
        getUtilityObject().saveComponentValueString(baseBuffer, extraData);

        // The count is written as a long although the list size is an int; with zero items only
        // the count is written, and the reader then loads no fields.
        long itemCount = dataFields.size();
        getUtilityObject().saveComponentValueLong(baseBuffer, itemCount);
        if (itemCount > 0) {
            for (PGObjWebLoginField field : dataFields) {
                field.saveObjectToBuffer(baseBuffer);
            }
        }
	}

	private void deserializeOnlyLoginPrivateMembers(ByteBuffer buffer) {

		PGLogger.logError("=====>>> OBJECT - PRIVATE <<<=====");

		url = getUtilityObject().loadComponentValueString(buffer);
		PGLogger.logError("url: " + url + " ::: " + buffer.position());

		description = getUtilityObject().loadComponentValueString(buffer);
		PGLogger.logError("description: " + description + " ::: " + buffer.position());

        displayMode = getUtilityObject().loadComponentValueInt(buffer);
		PGLogger.logError("displayMode: " + displayMode + " ::: " + buffer.position());

		submitType = getUtilityObject().loadComponentValueInt(buffer);
		PGLogger.logError("submitType: " + submitType + " ::: " + buffer.position());

        displaySecurityAnswer = getUtilityObject().loadComponentValueBoolean(buffer);
        PGLogger.logError("displaySecurityAnswer: " + displaySecurityAnswer + " ::: " + buffer.position());

		methodName = getUtilityObject().loadComponentValueString(buffer);
		PGLogger.logError("methodName: " + methodName + " ::: " + buffer.position());

		formKey = getUtilityObject().loadComponentValueString(buffer);
		PGLogger.logError("formKey: " + formKey + " ::: " + buffer.position());

		formURL = getUtilityObject().loadComponentValueString(buffer);
		PGLogger.logError("formURL: " + formURL + " ::: " + buffer.position());

		frameKey = getUtilityObject().loadComponentValueString(buffer);
		PGLogger.logError("frameKey: " + frameKey + " ::: " + buffer.position());

		extraData = getUtilityObject().loadComponentValueString(buffer);
		PGLogger.logError("extraData: " + extraData + " ::: " + buffer.position());

		// The count is read as a long and compared against an int loop counter. Only a positive
		// count replaces dataFields with a new list and refreshes the base credentials. For a
		// count of zero or less, the previous list and base values stay as they were.
		long tempVal = getUtilityObject().loadComponentValueLong(buffer);
		PGLogger.logError("tempVal: " + tempVal + " ::: " + buffer.position());
		if (tempVal > 0) {
	    	dataFields = new ArrayList<PGObjWebLoginField>();
			for (int i = 0; i < tempVal; i++) {
				// Each field reads its own members from the same buffer in order, so the next
				// field starts where this one ended.
				PGObjWebLoginField field = new PGObjWebLoginField(buffer);
		    	dataFields.add(field);
			}
			// Runs after every field is added, so the lookup sees the complete list.
			getCredentials();
		}
	}

	@Override
	protected void loadPrivateDataFromBuffer(ByteBuffer buffer) {
		// On the private-data path the parent's private data comes first, then only the private
		// block, with no public longs. This matches savePrivateDataToBuffer and
		// getPrivateDataBufferSize.
		super.loadPrivateDataFromBuffer(buffer);

		deserializeOnlyLoginPrivateMembers(buffer);
	}

	@Override
	protected ByteBuffer savePrivateDataToBuffer() {
		ByteBuffer baseBuffer = createInternalPrivateBufferForSerialization();

		ByteBuffer buffer = super.savePrivateDataToBuffer();

		// Uses the same copy-and-reposition step as internalSerializeObject, applied to the
		// private-data buffer.
		baseBuffer.put(buffer.array());
		((Buffer) baseBuffer).position(buffer.position());

		serializeOnlyLoginPrivateMembers(baseBuffer);

		return baseBuffer;
	}

	@Override
	protected int internalGetSerializedObjectSize() {
        // The full size is the parent size plus the private block plus the three longs, in step
        // with internalSerializeObject.
        return super.internalGetSerializedObjectSize() + getNecessaryBufferSizeOnlyLocalPrivateMembers() +
                getNecessaryBufferSizeOnlyLocalPublicMembers();
	}

	private int getNecessaryBufferSizeOnlyLocalPrivateMembers() {
		int size = 0;
		size += getUtilityObject().getComponentSize(url);
		size += getUtilityObject().getComponentSize(description);
		size += getUtilityObject().getComponentSize(displayMode);
		size += getUtilityObject().getComponentSize(submitType);
		size += getUtilityObject().getComponentSize(displaySecurityAnswer);
		size += getUtilityObject().getComponentSize(methodName);
		size += getUtilityObject().getComponentSize(formKey);
		size += getUtilityObject().getComponentSize(formURL);
		size += getUtilityObject().getComponentSize(frameKey);
		size += getUtilityObject().getComponentSize(extraData);

		// A non-empty list counts the long count plus each field's own size. A null or empty list
		// reserves only the long count.
		if (dataFields != null && dataFields.size() > 0) {
			size += getUtilityObject().getComponentSize((long)dataFields.size());
			for (PGObjWebLoginField row : dataFields) {
				size += row.getComponentSize();
			}
		}
		else {
	        size += getUtilityObject().getComponentSize((long)0);
		}
		return size;
	}

    private int getNecessaryBufferSizeOnlyLocalPublicMembers() {
        int size = 0;
        size += getUtilityObject().getComponentSize(lastModifiedPasswordTimeStamp);
        size += getUtilityObject().getComponentSize(changePassNotificationInterval);
        size += getUtilityObject().getComponentSize(passwordStrengthScore);
        return size;
    }

	@Override
	protected int getPrivateDataBufferSize() {
		// Excludes the public longs, in step with savePrivateDataToBuffer.
		return super.getPrivateDataBufferSize() + getNecessaryBufferSizeOnlyLocalPrivateMembers();
	}

	@Override
	protected void clearRedundantDataAfterEncrypt() {
		// Adds nothing beyond the parent's cleanup.
		super.clearRedundantDataAfterEncrypt();
	}

	/**
	 * Copies the value of the first username-designated field and of the first password-designated
	 * field into the base fields; a missing field leaves the earlier base value in place.
	 */
	private void getCredentials() {
		PGObjWebLoginField usernameField = getFieldByDesignation(pdUsername);
		if (usernameField != null) {
			this.baseUsername = usernameField.getValue();
		}
		PGObjWebLoginField passwordField = getFieldByDesignation(pdPassword);
		if (passwordField != null) {
			this.basePassword = passwordField.getValue();
		}
	}
	
	/**
	 * Writes the base credentials back into the field list. An existing field takes the base value
	 * whenever they differ, including a null base value. A missing field is appended only when the
	 * base value is non-empty. Example: with a list holding only a password field and baseUsername
	 * set, a "text" field with designation 1 and the MANUAL_USERNAME_MARK name is appended, and
	 * the password field takes basePassword.
	 */
	public void setCredentials() {
		
		PGObjWebLoginField usernameField = getFieldByDesignation(pdUsername);
		PGObjWebLoginField passwordField = getFieldByDesignation(pdPassword);
		
		if (usernameField != null) {
			if (!Objects.equals(usernameField.getValue(), baseUsername)) {
				usernameField.setValue(baseUsername);
				dataFields.set(dataFields.indexOf(usernameField), usernameField);
			}
		}
		else {
			if (baseUsername != null && !baseUsername.isEmpty()) {
				usernameField = new PGObjWebLoginField();
				usernameField.setType("text");
				usernameField.setDesignation(pdUsername);
				usernameField.setName(MANUAL_USERNAME_MARK);
				usernameField.setValue(baseUsername);
				dataFields.add(usernameField);
			}
		}
	
		if (passwordField != null) {
			if (!Objects.equals(passwordField.getValue(), basePassword)) {
				passwordField.setValue(basePassword);
				dataFields.set(dataFields.indexOf(passwordField), passwordField);
			}
		}
		else {
			if (basePassword != null && !basePassword.isEmpty()) {
				passwordField = new PGObjWebLoginField();
				passwordField.setType("password");
				passwordField.setDesignation(pdPassword);
				passwordField.setName(MANUAL_PASSWORD_MARK);
				passwordField.setValue(basePassword);
				dataFields.add(passwordField);
			}
		}
	}
	
	/**
	 * A linear scan returns the first field whose designation matches, or null for a null or empty
	 * list or when no field matches.
	 */
	private PGObjWebLoginField getFieldByDesignation(int designation) {
		if (dataFields != null && dataFields.size() > 0) {
			for (PGObjWebLoginField row : dataFields) {
				if (row.getDesignation() == designation) {
					return row;
				}
			}
		}
		return null;
	}

	/**
	 * @return the baseUsername
	 */
	public String getBaseUsername() {
		return baseUsername;
	}

	/**
	 * @param baseUsername the baseUsername to set
	 */
	public void setBaseUsername(String baseUsername) {
		this.baseUsername = baseUsername;
	}

	/**
	 * @return the basePassword
	 */
	public String getBasePassword() {
		return basePassword;
	}

	/**
	 * @param basePassword the basePassword to set
	 */
	public void setBasePassword(String basePassword) {
		this.basePassword = basePassword;
	}

}
