// Stand-in for Android's "AndroidKeyStore" security provider, which the JVM (and Robolectric) lacks.
// Keys live in this process's memory: a KeyStore of that name, an RSA KeyPairGenerator that takes an
// android.security.KeyPairGeneratorSpec and stores the pair under its alias, and the Cipher
// "RSA/None/PKCS1Padding" that Android names and the JDK calls "RSA/ECB/PKCS1Padding".
// install() registers it.
package androidkeystore;

import android.security.KeyPairGeneratorSpec;

import java.io.InputStream;
import java.io.OutputStream;
import java.security.AlgorithmParameters;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyPairGeneratorSpi;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.KeyStoreSpi;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.Provider;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Security;
import java.security.SignatureException;
import java.security.cert.Certificate;
import java.security.interfaces.RSAKey;
import java.security.spec.AlgorithmParameterSpec;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.CipherSpi;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.ShortBufferException;

public final class AndroidKeyStoreStandIn extends Provider {

    public static final String NAME = "AndroidKeyStore";

    private static final int DEFAULT_RSA_KEY_SIZE = 2048;

    /** Alias to entry, shared by every KeyStore instance of this provider. */
    private static final Map<String, StoredEntry> ENTRIES = new LinkedHashMap<>();

    public AndroidKeyStoreStandIn() {
        super(NAME, "1.0", "In-memory stand-in for Android's AndroidKeyStore");
        put("KeyStore." + NAME, Store.class.getName());
        put("KeyPairGenerator.RSA", RsaGenerator.class.getName());
        put("Cipher.RSA/None/PKCS1Padding", RsaPkcs1Cipher.class.getName());
    }

    /**
     * Registers the provider when no "AndroidKeyStore" is there. A stand-in from another class
     * loader (an earlier Robolectric sandbox) is replaced, since it cannot read this loader's specs;
     * a real Android one is left alone.
     */
    public static synchronized void install() {
        Provider installed = Security.getProvider(NAME);
        if (installed != null) {
            if (installed.getClass() == AndroidKeyStoreStandIn.class
                    || !installed.getClass().getName().equals(AndroidKeyStoreStandIn.class.getName())) {
                return;
            }
            Security.removeProvider(NAME);
        }
        Security.addProvider(new AndroidKeyStoreStandIn());
    }

    private static final class StoredEntry {
        final KeyStore.PrivateKeyEntry entry;
        final Date created = new Date();

        StoredEntry(KeyStore.PrivateKeyEntry entry) {
            this.entry = entry;
        }
    }

    /**
     * A certificate that only carries the public key of a generated pair, as Android's self-signed
     * one does for the app.
     */
    static final class KeyCertificate extends Certificate {
        private final PublicKey publicKey;

        KeyCertificate(PublicKey publicKey) {
            super("AndroidKeyStoreStandIn");
            this.publicKey = publicKey;
        }

        @Override
        public byte[] getEncoded() {
            return publicKey.getEncoded();
        }

        @Override
        public void verify(PublicKey key) throws SignatureException {
            // Only the key is compared; no signature is checked, unlike a real certificate's
            // verify.
            if (!publicKey.equals(key)) {
                throw new SignatureException("Not this certificate's key");
            }
        }

        @Override
        public void verify(PublicKey key, String sigProvider) throws SignatureException {
            verify(key);
        }

        @Override
        public PublicKey getPublicKey() {
            return publicKey;
        }

        @Override
        public String toString() {
            return "KeyCertificate[" + publicKey.getAlgorithm() + "]";
        }
    }

    public static final class Store extends KeyStoreSpi {

        @Override
        public void engineLoad(InputStream stream, char[] password) {
            // Entries live in memory; there is nothing to read.
        }

        @Override
        public void engineStore(OutputStream stream, char[] password) {
            // Entries live in memory; there is nothing to write.
        }

        @Override
        public KeyStore.Entry engineGetEntry(String alias, KeyStore.ProtectionParameter protParam) {
            synchronized (ENTRIES) {
                StoredEntry stored = ENTRIES.get(alias);
                return stored == null ? null : stored.entry;
            }
        }

        @Override
        public Key engineGetKey(String alias, char[] password) {
            KeyStore.Entry entry = engineGetEntry(alias, null);
            return entry == null ? null : ((KeyStore.PrivateKeyEntry) entry).getPrivateKey();
        }

        @Override
        public Certificate[] engineGetCertificateChain(String alias) {
            KeyStore.Entry entry = engineGetEntry(alias, null);
            return entry == null ? null : ((KeyStore.PrivateKeyEntry) entry).getCertificateChain();
        }

        @Override
        public Certificate engineGetCertificate(String alias) {
            KeyStore.Entry entry = engineGetEntry(alias, null);
            return entry == null ? null : ((KeyStore.PrivateKeyEntry) entry).getCertificate();
        }

        @Override
        public Date engineGetCreationDate(String alias) {
            synchronized (ENTRIES) {
                StoredEntry stored = ENTRIES.get(alias);
                return stored == null ? null : new Date(stored.created.getTime());
            }
        }

        @Override
        public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) throws KeyStoreException {
            if (!(key instanceof PrivateKey) || chain == null || chain.length == 0) {
                throw new KeyStoreException("Only a private key with its certificate chain can be stored");
            }
            synchronized (ENTRIES) {
                ENTRIES.put(alias, new StoredEntry(new KeyStore.PrivateKeyEntry((PrivateKey) key, chain)));
            }
        }

        @Override
        public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) throws KeyStoreException {
            throw new KeyStoreException("Encoded keys cannot be stored");
        }

        @Override
        public void engineSetCertificateEntry(String alias, Certificate cert) throws KeyStoreException {
            throw new KeyStoreException("Certificate entries cannot be stored");
        }

        @Override
        public void engineDeleteEntry(String alias) {
            synchronized (ENTRIES) {
                ENTRIES.remove(alias);
            }
        }

        @Override
        public Enumeration<String> engineAliases() {
            synchronized (ENTRIES) {
                return Collections.enumeration(new ArrayList<>(ENTRIES.keySet()));
            }
        }

        @Override
        public boolean engineContainsAlias(String alias) {
            synchronized (ENTRIES) {
                return ENTRIES.containsKey(alias);
            }
        }

        @Override
        public int engineSize() {
            synchronized (ENTRIES) {
                return ENTRIES.size();
            }
        }

        @Override
        public boolean engineIsKeyEntry(String alias) {
            return engineContainsAlias(alias);
        }

        @Override
        public boolean engineIsCertificateEntry(String alias) {
            return false;
        }

        @Override
        public String engineGetCertificateAlias(Certificate cert) {
            synchronized (ENTRIES) {
                for (Map.Entry<String, StoredEntry> stored : ENTRIES.entrySet()) {
                    if (stored.getValue().entry.getCertificate().equals(cert)) {
                        return stored.getKey();
                    }
                }
            }
            return null;
        }
    }

    /**
     * Makes an RSA pair with the JDK and stores it under the spec's alias.
     */
    public static final class RsaGenerator extends KeyPairGeneratorSpi {
        private String alias;
        private int keySize = DEFAULT_RSA_KEY_SIZE;
        private SecureRandom random;

        @Override
        public void initialize(int keysize, SecureRandom random) {
            throw new UnsupportedOperationException("Initialize with a KeyPairGeneratorSpec, which names the alias");
        }

        @Override
        public void initialize(AlgorithmParameterSpec params, SecureRandom random) throws InvalidAlgorithmParameterException {
            if (!(params instanceof KeyPairGeneratorSpec)) {
                throw new InvalidAlgorithmParameterException("Expected a KeyPairGeneratorSpec");
            }
            KeyPairGeneratorSpec spec = (KeyPairGeneratorSpec) params;
            alias = spec.getKeystoreAlias();
            if (spec.getKeySize() > 0) {
                keySize = spec.getKeySize();
            }
            this.random = random;
        }

        @Override
        public KeyPair generateKeyPair() {
            if (alias == null) {
                throw new IllegalStateException("Not initialized with a KeyPairGeneratorSpec");
            }
            KeyPairGenerator generator;
            try {
                generator = KeyPairGenerator.getInstance("RSA", "SunRsaSign");
            } catch (NoSuchAlgorithmException | NoSuchProviderException e) {
                throw new IllegalStateException(e);
            }
            if (random != null) {
                generator.initialize(keySize, random);
            } else {
                generator.initialize(keySize);
            }
            // The private key is an ordinary JDK key with a readable encoding, whereas
            // AndroidKeyStore private keys give no encoding.
            KeyPair keyPair = generator.generateKeyPair();
            // The spec's subject, serial number and validity dates, which Android writes into the
            // certificate, are not used here.
            Certificate[] chain = {new KeyCertificate(keyPair.getPublic())};
            synchronized (ENTRIES) {
                ENTRIES.put(alias, new StoredEntry(new KeyStore.PrivateKeyEntry(keyPair.getPrivate(), chain)));
            }
            return keyPair;
        }
    }

    /**
     * "RSA/None/PKCS1Padding", done by the JDK's "RSA/ECB/PKCS1Padding" (one block either way).
     */
    public static final class RsaPkcs1Cipher extends CipherSpi {
        private final Cipher delegate;

        public RsaPkcs1Cipher() throws NoSuchAlgorithmException, NoSuchPaddingException {
            delegate = Cipher.getInstance("RSA/ECB/PKCS1Padding", Security.getProvider("SunJCE"));
        }

        @Override
        protected void engineSetMode(String mode) throws NoSuchAlgorithmException {
            if (!"NONE".equalsIgnoreCase(mode) && !"ECB".equalsIgnoreCase(mode)) {
                throw new NoSuchAlgorithmException("Unsupported mode " + mode);
            }
        }

        @Override
        protected void engineSetPadding(String padding) throws NoSuchPaddingException {
            if (!"PKCS1Padding".equalsIgnoreCase(padding)) {
                throw new NoSuchPaddingException("Unsupported padding " + padding);
            }
        }

        @Override
        protected int engineGetBlockSize() {
            return delegate.getBlockSize();
        }

        @Override
        protected int engineGetOutputSize(int inputLen) {
            return delegate.getOutputSize(inputLen);
        }

        @Override
        protected byte[] engineGetIV() {
            return delegate.getIV();
        }

        @Override
        protected AlgorithmParameters engineGetParameters() {
            return delegate.getParameters();
        }

        @Override
        protected int engineGetKeySize(Key key) throws InvalidKeyException {
            if (!(key instanceof RSAKey)) {
                throw new InvalidKeyException("Not an RSA key");
            }
            return ((RSAKey) key).getModulus().bitLength();
        }

        @Override
        protected void engineInit(int opmode, Key key, SecureRandom random) throws InvalidKeyException {
            delegate.init(opmode, key, random);
        }

        @Override
        protected void engineInit(int opmode, Key key, AlgorithmParameterSpec params, SecureRandom random)
                throws InvalidKeyException, InvalidAlgorithmParameterException {
            delegate.init(opmode, key, params, random);
        }

        @Override
        protected void engineInit(int opmode, Key key, AlgorithmParameters params, SecureRandom random)
                throws InvalidKeyException, InvalidAlgorithmParameterException {
            delegate.init(opmode, key, params, random);
        }

        @Override
        protected byte[] engineUpdate(byte[] input, int inputOffset, int inputLen) {
            return delegate.update(input, inputOffset, inputLen);
        }

        @Override
        protected int engineUpdate(byte[] input, int inputOffset, int inputLen, byte[] output, int outputOffset)
                throws ShortBufferException {
            return delegate.update(input, inputOffset, inputLen, output, outputOffset);
        }

        @Override
        protected byte[] engineDoFinal(byte[] input, int inputOffset, int inputLen)
                throws IllegalBlockSizeException, BadPaddingException {
            // Cipher passes no input array when the caller finishes without new input.
            return input == null ? delegate.doFinal() : delegate.doFinal(input, inputOffset, inputLen);
        }

        @Override
        protected int engineDoFinal(byte[] input, int inputOffset, int inputLen, byte[] output, int outputOffset)
                throws ShortBufferException, IllegalBlockSizeException, BadPaddingException {
            return input == null ? delegate.doFinal(output, outputOffset)
                    : delegate.doFinal(input, inputOffset, inputLen, output, outputOffset);
        }
    }
}
