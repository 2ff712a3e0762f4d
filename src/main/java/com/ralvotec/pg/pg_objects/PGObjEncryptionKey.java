/*
 * Holds a key built from a password or from random data, either as an 8-byte hash key (type 0) or
 * as a 32-byte encryption key (type 1). It writes and reads that key through the base object's
 * serialize, deserialize and private-data hooks. The key type set by the make or generate methods
 * decides which blobs are written and read. The encryption key goes into the plain item data only
 * while the object is unencrypted, and into the private data for type 1 keys. isEqual compares two
 * keys of the same type by their backing arrays.
 */
package com.ralvotec.pg.pg_objects;

import com.lambdapioneer.argon2kt.Argon2Kt;
import com.lambdapioneer.argon2kt.Argon2KtResult;
import com.lambdapioneer.argon2kt.Argon2Mode;
import com.ralvotec.pg.pg_objects.base_object.PGGenericObject;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

public class PGObjEncryptionKey extends PGGenericObject {

	/**
	 * Builds a 32-byte SHA-256 encryption key, not a hash key. This constructor does not chain to
	 * this(), so Java runs only the superclass no-argument constructor, and the category and
	 * object id set by the no-argument constructor below are not assigned here.
	 */
	public PGObjEncryptionKey(String password){
		// Create the key
		generateEncryptionKeyFromPassword(password);
	}
	
	/**
	 * Written as the first int of the serialized item data; it selects which key blobs follow.
	 */
	public static final int KEY_TYPE_PASSWORD_HASH = 0;
	public static final int KEY_TYPE_PASSWORD_ENCRYPT = 1;

	/**
	 * Set only by generateHashKeyFromPassword or by deserializing a type 0 object, so it stays
	 * null for keys built any other way.
	 */
	private ByteBuffer hashKeyData;
	/**
	 * Set by the password or random generators, or loaded from item data or from private data.
	 */
	private ByteBuffer encryptionKeyData;

	private int keyType;
	
	/**
	 * Private, but isEqual can still call it on another instance of this class.
	 */
	private ByteBuffer getHashKeyData() {
		return hashKeyData;
	}

	public ByteBuffer getEncryptionKeyData() {
		return encryptionKeyData;
	}

	public PGObjEncryptionKey(ByteBuffer buffer) {
		super(buffer);
	}

	public PGObjEncryptionKey() {
		super();

		// Now build the base object data and category
		getHeader().setCategoryId(new PGUUID("76FABB1F-CC78-48C0-8838-66FD5661309A"));
		setObjectId(new PGUUID());
	}

	/**
	 * Reads in write order: the base fields, the key type, then the first blob, which becomes the
	 * hash key only for type 0. For type 1, a further blob becomes the encryption key only when
	 * the object is unencrypted; an encrypted object gets its key from loadPrivateDataFromBuffer
	 * instead.
	 */
	@Override
	protected void internalDeSerializeObject() {
		super.internalDeSerializeObject();
		keyType = getUtilityObject().loadComponentValueInt(getItemData());

		byte[] byteData = getUtilityObject()
				.loadComponentBlob(getItemData());

		if (keyType == KEY_TYPE_PASSWORD_HASH) {
			hashKeyData = ByteBuffer.wrap(byteData);
		}
		else if (keyType == KEY_TYPE_PASSWORD_ENCRYPT)
		{
			// The encryption key is only stored here in plain form when the object is not encrypted
			if (!isEncrypted()) {
				encryptionKeyData = ByteBuffer.wrap(getUtilityObject().loadComponentBlob(getItemData()));
				// Little-endian order matches the generated key buffers. Order affects only
				// multi-byte get and put calls, not array().
				encryptionKeyData.order(ByteOrder.LITTLE_ENDIAN);

			}
			
		}
	}

	@Override
	protected ByteBuffer internalSerializeObject() {
		ByteBuffer buffer = createBufferForSerialization();

		ByteBuffer baseClassBuffer = super.internalSerializeObject();
		// The base output is copied whole, and the position is then moved to where the base
		// stopped, so the key fields follow the base bytes. The cast to Buffer calls the
		// base-class position method, so the code also runs on JDKs where ByteBuffer lacks the
		// covariant override.
		buffer.put(baseClassBuffer.array());
		((Buffer) buffer).position(baseClassBuffer.position());

		getUtilityObject().saveComponentValueInt(buffer, keyType);

		getUtilityObject().saveComponentValueBlob(buffer, hashKeyData);
		if (keyType == KEY_TYPE_PASSWORD_ENCRYPT) {
			if (!isEncrypted())
				getUtilityObject().saveComponentValueBlob(buffer,
						encryptionKeyData);
		}

		return buffer;
	}

	@Override
	protected int internalGetSerializedObjectSize() {
		// Must count exactly what internalSerializeObject writes; the encryption key counts only
		// for type 1 while unencrypted.
		int serialSize = 
				super.internalGetSerializedObjectSize() + 
				getUtilityObject().getComponentSize(keyType) +
				getUtilityObject().getComponentSize(hashKeyData);
		
		if (keyType == KEY_TYPE_PASSWORD_ENCRYPT && !isEncrypted())
			serialSize += getUtilityObject().getComponentSize(encryptionKeyData);
		
		return serialSize;
	}

	@Override
	protected int getPrivateDataBufferSize() {
		return super.getPrivateDataBufferSize() + getUtilityObject().getComponentSize(encryptionKeyData);
	}
	
	/**
	 * The 16-byte Argon2id raw hash is reduced to this length by keeping the smaller byte of each
	 * pair.
	 */
	private static final int PG_HASH_KEY_LENGTH = 8;
	/**
	 * Matches both the SHA-256 digest length and the Argon2id output length of 32 used below, so
	 * either result fills encryptionKeyData exactly.
	 */
	private static final int PG_ENCRYPTION_KEY_LENGTH = 32;

	/**
	 * Hashes the password with Argon2id, using hashInBytes as the salt and 16 as the output
	 * length, then checks the result against its own encoded string. Only on success are 8 key
	 * bytes taken from the raw hash. The type becomes hash and the object is marked unencrypted
	 * either way.
	 */
	private void generateHashKeyFromPassword(String password) {
		
		hashKeyData = ByteBuffer.allocate(PG_HASH_KEY_LENGTH);
		hashKeyData.order(ByteOrder.LITTLE_ENDIAN);
		
		byte[] hashInBytes = new byte[PG_HASH_KEY_LENGTH];

		Argon2Kt argon2Kt = new Argon2Kt();
		Argon2KtResult hashResult;
		boolean verifyResult;
		
		hashResult = argon2Kt.hash(Argon2Mode.ARGON2_ID, password.getBytes(), hashInBytes, 2, 512, 2, 16);

		verifyResult = argon2Kt.verify(Argon2Mode.ARGON2_ID, hashResult.encodedOutputAsString(), password.getBytes());
		
		byte[] tempResult;

		tempResult = hashResult.rawHashAsByteArray();
		
		if (verifyResult == true) {
			int lowCounter = 0;
			
			// Keep the smaller byte of each pair of the 16-byte hash
			for (int i = 0; (i < 16) && (lowCounter < PG_HASH_KEY_LENGTH); i+=2) {
				// The 0xff mask compares the bytes as unsigned. For 0x10 and 0xF0, 16 < 240 keeps
				// 0x10; a signed compare would read 0xF0 as -16 and keep that byte instead. The
				// index pairs 0-1 through 14-15 give exactly 8 bytes.
				if ((tempResult[i] & 0xff) < (tempResult[i+1] & 0xff))
					hashInBytes[lowCounter++] = tempResult[i];
				else
					hashInBytes[lowCounter++] = tempResult[i+1];
			}

		}
		
		// Leaves the position at the end of the buffer. isEqual reads the backing array, so the
		// position does not matter there.
		hashKeyData.put(hashInBytes);
		keyType = PGObjEncryptionKey.KEY_TYPE_PASSWORD_HASH;
		
		setEncrypted(false);
	}

	private void generateEncryptionKeyFromPassword(String password) {
		
		encryptionKeyData = ByteBuffer.allocate(PG_ENCRYPTION_KEY_LENGTH);
		encryptionKeyData.order(ByteOrder.LITTLE_ENDIAN);
		
		byte[] hashInBytes = new byte[PG_ENCRYPTION_KEY_LENGTH];

		try {
			// The SHA-256 digest of the UTF-8 bytes is 32 bytes and fills the buffer. If the
			// algorithm is unavailable, the pre-allocated 32-byte array is stored instead.
			hashInBytes = MessageDigest.getInstance("SHA-256").digest(password.getBytes(StandardCharsets.UTF_8));
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}

		encryptionKeyData.put(hashInBytes);

		// Type 1 makes serialization include this key, and clearing the encrypted flag puts the
		// key into the plain item data.
		keyType = PGObjEncryptionKey.KEY_TYPE_PASSWORD_ENCRYPT;
		
		setEncrypted(false);
	}

	public void makeHashKeyFromPassword(String password) {
		generateHashKeyFromPassword(password);
	}

	public void makeEncryptionKeyFromPassword(String password) {
		generateEncryptionKeyFromPassword(password);
	}

	@Override
	protected void loadPrivateDataFromBuffer(ByteBuffer byteBuffer) {
		// Reads the key blob that follows the base private data into a fresh 32-byte buffer. A
		// blob longer than 32 bytes makes put throw BufferOverflowException.
		super.loadPrivateDataFromBuffer(byteBuffer);
		
		encryptionKeyData = ByteBuffer.allocate(PG_ENCRYPTION_KEY_LENGTH);
		encryptionKeyData.order(ByteOrder.LITTLE_ENDIAN);
		((Buffer) encryptionKeyData).position(0);
		encryptionKeyData.put(getUtilityObject().loadComponentBlob(byteBuffer));
	}

	@Override
	protected ByteBuffer savePrivateDataToBuffer() {
		// Writes the key after the base private bytes, and only for type 1 keys.
		ByteBuffer buffer = createInternalPrivateBufferForSerialization();

		ByteBuffer baseClassBuffer = super.savePrivateDataToBuffer();
		buffer.put(baseClassBuffer.array());
		((Buffer) buffer).position(baseClassBuffer.position());

		if (keyType == KEY_TYPE_PASSWORD_ENCRYPT)
			getUtilityObject().saveComponentValueBlob(buffer, encryptionKeyData);
		
		return buffer;
	}

	@Override
	protected void clearRedundantDataAfterEncrypt() {

		super.clearRedundantDataAfterEncrypt();
	}

	public int getKeyType() {
		return keyType;
	}

	/**
	 * Keys of different types never match. Type 1 compares the encryption key arrays and any other
	 * type compares the hash key arrays, so both objects need that buffer set or array() throws
	 * NullPointerException.
	 */
	public boolean isEqual(PGObjEncryptionKey encryptionKey) {

		if (this.keyType != encryptionKey.getKeyType())
			return false;
		
		if (this.keyType == KEY_TYPE_PASSWORD_ENCRYPT)
			return Arrays.equals(getEncryptionKeyData().array(), encryptionKey.getEncryptionKeyData().array());
		
		return Arrays.equals(getHashKeyData().array(), encryptionKey.getHashKeyData().array());
	}

	/**
	 * Writes the data of two new UUIDs into a direct 32-byte buffer as the Argon2id input, with a
	 * new 16-byte direct salt and a 32-byte output. The raw hash is copied into encryptionKeyData
	 * only if verification succeeds; otherwise the buffer stays as allocated. The key is marked
	 * type 1 and unencrypted in both cases.
	 */
	public void generateRandomEncryptionKey() {
		PGUUID seed, randomData;
		boolean verifyResult;

		seed = new PGUUID();
		randomData = new PGUUID();

		ByteBuffer passwordBuffer;
		ByteBuffer saltBuffer;

		passwordBuffer = ByteBuffer.allocateDirect(PGObjEncryptionKey.PG_ENCRYPTION_KEY_LENGTH);
		passwordBuffer.order(ByteOrder.LITTLE_ENDIAN);
		((Buffer) passwordBuffer).position(0);
		
		encryptionKeyData = ByteBuffer.allocate(PG_ENCRYPTION_KEY_LENGTH);
		encryptionKeyData.order(ByteOrder.LITTLE_ENDIAN);
		
		// Two random UUIDs form the input to be hashed
		passwordBuffer.put(seed.getData().array());
		passwordBuffer.put(randomData.getData().array());
		
		saltBuffer = ByteBuffer.allocateDirect(16);

		Argon2Kt argon2Kt = new Argon2Kt();
		Argon2KtResult hashResult;
		
		hashResult = argon2Kt.hash(Argon2Mode.ARGON2_ID, passwordBuffer, saltBuffer, 3, 1024, 2, 32);
		verifyResult = argon2Kt.verify(Argon2Mode.ARGON2_ID, hashResult.encodedOutputAsString(), passwordBuffer);

		// Only keep the hash if it verifies
		if (verifyResult == true) {
			encryptionKeyData.put(hashResult.rawHashAsByteArray());
		}
		
		keyType = PGObjEncryptionKey.KEY_TYPE_PASSWORD_ENCRYPT;

		setEncrypted(false);
	}
}
