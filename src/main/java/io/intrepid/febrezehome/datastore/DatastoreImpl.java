/*
 * Persists the account email, password, activation flag and lockout time in the default
 * SharedPreferences. The email and password are stored as Base64 RSA ciphertext. Construction
 * calls `setupKeystore`, which loads the Android keystore and creates a key pair under `KEY_ALIAS`
 * if none exists. It sets `initialized` only on success. `encrypt` uses the public key and
 * `decrypt` uses the private key. Saving fails when `initialized` is false, and reading yields
 * null. The activation flag and lockout time are stored unencrypted.
 */
package io.intrepid.febrezehome.datastore;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.security.KeyPairGeneratorSpec;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Base64;

import io.intrepid.febrezehome.Constants;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.UnrecoverableEntryException;
import java.security.cert.CertificateException;
import java.security.interfaces.RSAPublicKey;
import java.util.ArrayList;
import java.util.Calendar;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.NoSuchPaddingException;
import javax.security.auth.x500.X500Principal;

import timber.log.Timber;

/**
 * Class to persist user account data in shared preferences.  Credentials are encrypted with a key from the Android keystore.
 */
@SuppressWarnings("deprecation")
public class DatastoreImpl implements UserDatastore {

	private static final String KEY_ALIAS = "FebrezeHome";

	private final String CIPHER_TRANSFORMATION = "RSA/None/PKCS1Padding";

	/**
	 * Static, so it is shared by every instance. It is set only by `setupKeystore`, which must
	 * have run before `encrypt` or `decrypt` is used.
	 */
	private static KeyStore androidKeyStore;

	private Context context;

	/**
	 * False when keystore setup threw an exception. In that case credentials are neither saved nor
	 * read back.
	 */
	private boolean initialized = false;

	public DatastoreImpl(Context context) {
		this.context = context;

		try {
			setupKeystore(context);
			initialized = true;
		} catch (NoSuchAlgorithmException | NoSuchProviderException | KeyStoreException | IOException | CertificateException | InvalidAlgorithmParameterException e) {
			Timber.e(e, "Error setting up keystore!");
		}

	}

	public static void setupKeystore(Context context) throws NoSuchAlgorithmException, NoSuchProviderException, InvalidAlgorithmParameterException, KeyStoreException, IOException, CertificateException {
		androidKeyStore = KeyStore.getInstance("AndroidKeyStore");
		// The keystore must be loaded before its aliases or entries can be queried. The null
		// argument means no input stream or password.
		androidKeyStore.load(null);

		// Keys are generated only when the alias is missing, so later launches reuse the same pair
		// and can still decrypt stored values.
		if (!androidKeyStore.containsAlias(KEY_ALIAS)) {
			Timber.e("setting up keystore");
			// Create new keys
			Calendar start = Calendar.getInstance();
			Calendar end = Calendar.getInstance();
			// The key certificate is valid from now until five years later.
			end.add(Calendar.YEAR, 5);
			KeyPairGeneratorSpec spec = new KeyPairGeneratorSpec.Builder(context)
					.setAlias(KEY_ALIAS)
					.setSubject(new X500Principal("CN=Sample Name, O=Android Authority"))
					.setSerialNumber(BigInteger.ONE)
					.setStartDate(start.getTime())
					.setEndDate(end.getTime())
					.build();

			KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA", "AndroidKeyStore");
			generator.initialize(spec);

			// The generated pair is stored in the keystore under the alias, so the return value is
			// not needed.
			generator.generateKeyPair();
		}
	}

	/**
	 * Encrypt a string value using the public key from the saved keypair.
	 */
	public String encrypt(String clearText) throws UnrecoverableEntryException, NoSuchAlgorithmException, KeyStoreException, NoSuchProviderException, NoSuchPaddingException, IOException, InvalidKeyException {
		// Only the certificate's public key is used here, but the alias must hold a private-key
		// entry for the cast to succeed.
		KeyStore.PrivateKeyEntry privateKeyEntry = (KeyStore.PrivateKeyEntry) androidKeyStore.getEntry(KEY_ALIAS, null);
		RSAPublicKey publicKey = (RSAPublicKey) privateKeyEntry.getCertificate().getPublicKey();

		// Encrypt the text
		Cipher input = Cipher.getInstance(CIPHER_TRANSFORMATION);
		input.init(Cipher.ENCRYPT_MODE, publicKey);

		ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		CipherOutputStream cipherOutputStream = new CipherOutputStream(outputStream, input);
		// RSA with PKCS#1 v1.5 padding encrypts a single block, so the UTF-8 bytes must fit within
		// the key's modulus minus the padding overhead.
		cipherOutputStream.write(clearText.getBytes("UTF-8"));
		// `close()` runs the cipher's final step. Reading `outputStream` before this call would
		// give incomplete ciphertext.
		cipherOutputStream.close();

		// `Base64.DEFAULT` inserts line breaks, and `decrypt` decodes with the same flag.
		return Base64.encodeToString(outputStream.toByteArray(), Base64.DEFAULT);
	}

	/**
	 * Get and decrypt a string, or null if none.
	 */
	private String decryptPreference(String keyName) throws EncryptionException {
		String decrypted = null;
		if (initialized) {
			// A missing key defaults to an empty string, so both "never saved" and "cleared" lead
			// to a null result.
			String cipherText = PreferenceManager.getDefaultSharedPreferences(context).getString(keyName, "");
			if (!TextUtils.isEmpty(cipherText)) {
				decrypted = decrypt(cipherText);
			}
		}
		return decrypted;
	}

	/**
	 * Decrypt a string value using the private key from the saved keypair.
	 */
	@NonNull
	public String decrypt(String cipherText) throws EncryptionException {

		KeyStore.PrivateKeyEntry privateKeyEntry;
		try {
			// Every checked failure in the lookup, cipher setup, read and charset steps is
			// rethrown as `EncryptionException`, so callers handle a single type.
			privateKeyEntry = (KeyStore.PrivateKeyEntry) androidKeyStore.getEntry(KEY_ALIAS, null);
		} catch (NoSuchAlgorithmException | UnrecoverableEntryException | KeyStoreException e) {
			throw new EncryptionException(e);
		}
		PrivateKey privateKey = privateKeyEntry.getPrivateKey();

		Cipher output;
		try {
			output = Cipher.getInstance(CIPHER_TRANSFORMATION);
			output.init(Cipher.DECRYPT_MODE, privateKey);
		} catch (NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException e) {
			throw new EncryptionException(e);
		}

		CipherInputStream cipherInputStream = new CipherInputStream(
				new ByteArrayInputStream(Base64.decode(cipherText, Base64.DEFAULT)), output);
		ArrayList<Byte> values = new ArrayList<>();
		try {
			int nextByte;
			// Decrypted bytes are read one at a time until end of stream and then copied into an
			// array, because the plaintext length is not known in advance.
			while ((nextByte = cipherInputStream.read()) != -1) {
				values.add((byte) nextByte);
			}
		} catch (IOException e) {
			throw new EncryptionException(e);
		}

		byte[] bytes = new byte[values.size()];
		for (int i = 0; i < bytes.length; i++) {
			bytes[i] = values.get(i);
		}

		String finalText = null;

		try {
			finalText = new String(bytes, 0, bytes.length, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new EncryptionException(e);
		}

		return finalText;
	}

	@Override
	public void saveUserCredentials(String email, String password) throws EncryptionException {
		if (!initialized) {
			throw new EncryptionException("Datastore encryption not initialized");
		}
		String emailCipherText, passwordCipherText;
		try {
			// Both values are encrypted before anything is written, so a failure leaves the stored
			// credentials unchanged.
			emailCipherText = encrypt(email);
			passwordCipherText = encrypt(password);
		} catch (UnrecoverableEntryException | NoSuchAlgorithmException | KeyStoreException | NoSuchProviderException | NoSuchPaddingException | IOException | InvalidKeyException e) {
			throw new EncryptionException(e);
		}

		SharedPreferences.Editor sharedPrefsEditor = getSharedPrefsEditor(context);
		sharedPrefsEditor.putString("FEBREZE_ACCOUNT_EMAIL", emailCipherText);
		sharedPrefsEditor.putString("FEBREZE_ACCOUNT_PASSWORD", passwordCipherText);
		// `commit` writes synchronously, so the values are on disk when the method returns.
		sharedPrefsEditor.commit();
	}

	@Override
	public void clearUserCredentials() {
		SharedPreferences.Editor sharedPrefsEditor = getSharedPrefsEditor(context);
		sharedPrefsEditor.remove("FEBREZE_ACCOUNT_EMAIL");
		sharedPrefsEditor.remove("FEBREZE_ACCOUNT_PASSWORD");
		// The activation flag is removed as well, so the next account starts out as not activated.
		sharedPrefsEditor.remove("FEBREZE_ACCOUNT_ACTIVATED");
		sharedPrefsEditor.commit();
	}

	@Override
	public void activateUserAccount() {
		SharedPreferences.Editor sharedPrefsEditor = getSharedPrefsEditor(context);
		sharedPrefsEditor.putBoolean("FEBREZE_ACCOUNT_ACTIVATED", true);
		sharedPrefsEditor.commit();
	}

	@Override
	public String getUserAccountEmail() {
		String email = null;
		try {
			email = decryptPreference("FEBREZE_ACCOUNT_EMAIL");
		} catch (EncryptionException e) {
			// Decryption failures are logged and reported to callers as null, the same as when
			// nothing is stored.
			Timber.e(e, "Couldn't decrypt email");
		}
		return email;
	}

	@Override
	public String getUserAccountPassword() {
		String password = null;
		try {
			password = decryptPreference("FEBREZE_ACCOUNT_PASSWORD");
		} catch (EncryptionException e) {
			Timber.e(e, "Couldn't decrypt password");
		}
		return password;
	}

	@Override
	public void startLockout() {
		// Stores the start time of the lockout. `isLockedOut` measures elapsed time from this
		// value.
		getSharedPrefsEditor(context)
				.putLong("LOCKOUT_TIME", System.currentTimeMillis())
				.commit();
	}

	/**
	 * Returns true if a lockout was started and has not yet expired.  An expired lockout is cleared and false is returned.
	 */
	@Override
	public boolean isLockedOut() {
		boolean lockedOut = false;
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		long lockoutTimer = preferences.getLong("LOCKOUT_TIME", 0);
		// A value of 0 means no lockout has been recorded.
		if (lockoutTimer != 0) {
			// The comparison is strict: a lockout checked exactly `LOCKOUT_TIME_MS` after it
			// started still counts as active. Once it has expired, the stored time is removed
			// asynchronously with `apply`.
			if (System.currentTimeMillis() - lockoutTimer > Constants.LOCKOUT_TIME_MS) {
				preferences.edit().remove("LOCKOUT_TIME").apply();
			} else {
				lockedOut = true;
			}
		}
		return lockedOut;
	}

	@Override
	public boolean isUserAccountActive() {
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("FEBREZE_ACCOUNT_ACTIVATED", false);
	}

	@Override
	public boolean isUserAccountActivationPending() {
		String email = getUserAccountEmail();
		String password = getUserAccountPassword();
		// Pending means both credentials are stored and readable but the activation flag is not
		// set. A decryption failure gives null and therefore false.
		return !isUserAccountActive()
				&& !TextUtils.isEmpty(email)
				&& !TextUtils.isEmpty(password);
	}

	@Override
	public boolean isInitialized() {
		return initialized;
	}


	/**
	 * Each call returns a new editor on the default preferences, and its changes take effect only
	 * when committed or applied.
	 */
	public SharedPreferences.Editor getSharedPrefsEditor(Context context) {
		SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
		return sharedPrefs.edit();
	}


	/**
	 * Wraps keystore, cipher and encoding failures, or states why encryption is unavailable.
	 */
	public static class EncryptionException extends Exception {
		public EncryptionException(Throwable throwable) {
			super(throwable);
		}

		public EncryptionException(String message) {
			super(message);
		}
	}
}
