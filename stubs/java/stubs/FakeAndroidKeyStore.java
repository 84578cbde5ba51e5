// Stands in for the device's AndroidKeyStore, which Robolectric lacks: a software JCA provider (keys kept in
// memory) for MasterKey and EncryptedSharedPreferences in SessionPreferences. Tests and AppHost call install().
package stubs;

import android.security.keystore.KeyGenParameterSpec;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.Key;
import java.security.KeyStore;
import java.security.KeyStoreSpi;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import javax.crypto.KeyGenerator;
import javax.crypto.KeyGeneratorSpi;
import javax.crypto.SecretKey;

public final class FakeAndroidKeyStore {
  static final Map<String, Key> KEYS = new ConcurrentHashMap<>();

  private FakeAndroidKeyStore() {}

  public static synchronized void install() {
    if (Security.getProvider("AndroidKeyStore") != null) return;
    Provider p = new Provider("AndroidKeyStore", "1.0", "software AndroidKeyStore for tests") {};
    p.put("KeyStore.AndroidKeyStore", Spi.class.getName());
    p.put("KeyGenerator.AES", AesGenerator.class.getName());
    Security.addProvider(p);
  }

  public static class Spi extends KeyStoreSpi {
    @Override public Key engineGetKey(String alias, char[] password) { return KEYS.get(alias); }
    @Override public Certificate[] engineGetCertificateChain(String alias) { return null; }
    @Override public Certificate engineGetCertificate(String alias) { return null; }
    /**
     * Returns now for any alias, even one with no key; AndroidKeyStore gives the entry's creation
     * date, or null for an unknown alias.
     */
    @Override public Date engineGetCreationDate(String alias) { return new Date(); }
    @Override public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) { KEYS.put(alias, key); }
    @Override public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) { throw new UnsupportedOperationException(); }
    @Override public void engineSetCertificateEntry(String alias, Certificate cert) { throw new UnsupportedOperationException(); }
    @Override public void engineDeleteEntry(String alias) { KEYS.remove(alias); }
    @Override public Enumeration<String> engineAliases() { return Collections.enumeration(KEYS.keySet()); }
    @Override public boolean engineContainsAlias(String alias) { return KEYS.containsKey(alias); }
    @Override public int engineSize() { return KEYS.size(); }
    @Override public boolean engineIsKeyEntry(String alias) { return KEYS.containsKey(alias); }
    @Override public boolean engineIsCertificateEntry(String alias) { return false; }
    @Override public String engineGetCertificateAlias(Certificate cert) { return null; }
    @Override public void engineStore(OutputStream stream, char[] password) {}
    @Override public void engineLoad(InputStream stream, char[] password) {}
    @Override public void engineLoad(KeyStore.LoadStoreParameter param) {}
  }

  public static class AesGenerator extends KeyGeneratorSpi {
    private KeyGenParameterSpec spec;
    @Override protected void engineInit(SecureRandom random) { throw new UnsupportedOperationException(); }
    @Override protected void engineInit(AlgorithmParameterSpec params, SecureRandom random) { spec = (KeyGenParameterSpec) params; }
    @Override protected void engineInit(int keysize, SecureRandom random) { throw new UnsupportedOperationException(); }
    /**
     * Uses only the spec's key size and alias; AndroidKeyStore also enforces its purposes, block
     * modes and paddings, and its keys, unlike this SunJCE key, never expose their bytes.
     */
    @Override protected SecretKey engineGenerateKey() {
      try {
        KeyGenerator g = KeyGenerator.getInstance("AES", "SunJCE");
        g.init(spec.getKeySize());
        SecretKey k = g.generateKey();
        KEYS.put(spec.getKeystoreAlias(), k);
        return k;
      } catch (Exception e) {
        throw new IllegalStateException(e);
      }
    }
  }
}
