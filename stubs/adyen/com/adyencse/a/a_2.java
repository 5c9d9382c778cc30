// Stand-in for Adyen client-side encryption's Card (shipped obfuscated as adyen.com.adyencse.a):
// the card data, encrypted for the payment server with its public key ("exponent|modulus" in hex).
// As in Adyen CSE, the card JSON is sealed with a fresh AES key and that key with the server's RSA
// key: "adyenan0_1_1$" + base64(RSA(aesKey)) + "$" + base64(iv + AES(json)). The JDK has no AES-CCM,
// so the stand-in seals with AES-GCM.
package adyen.com.adyencse.a;

import android.util.Base64;

import adyen.com.adyencse.encrypter.exception.EncrypterException;

import org.json.JSONObject;

import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.RSAPublicKeySpec;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

public class a_2 {
    private String number;
    private String expiryMonth;
    private String expiryYear;
    private String holderName;
    private String cvc;
    private Date generationTime;

    /** setNumber */
    public void a(String number) { this.number = number; }
    /** setExpiryMonth */
    public void b(String month) { expiryMonth = month; }
    /** setExpiryYear */
    public void c(String year) { expiryYear = year; }
    /** setHolderName */
    public void d(String name) { holderName = name; }
    /** setCvc */
    public void e(String cvc) { this.cvc = cvc; }
    /** setGenerationTime */
    public void a(Date time) { generationTime = time; }

    /** serialize: encrypts the card for the given public key */
    public String f(String publicKey) throws EncrypterException {
        try {
            SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
            iso.setTimeZone(TimeZone.getTimeZone("UTC"));
            String json = new JSONObject().put("number", number).put("expiryMonth", expiryMonth)
                    .put("expiryYear", expiryYear).put("holderName", holderName).put("cvc", cvc)
                    .put("generationtime", iso.format(generationTime)).toString();
            String[] parts = publicKey.split("\\|");
            PublicKey rsa = KeyFactory.getInstance("RSA").generatePublic(
                    new RSAPublicKeySpec(new BigInteger(parts[1], 16), new BigInteger(parts[0], 16)));
            KeyGenerator keys = KeyGenerator.getInstance("AES");
            keys.init(256);
            SecretKey aes = keys.generateKey();
            byte[] iv = new byte[12];
            new SecureRandom().nextBytes(iv);
            Cipher sealer = Cipher.getInstance("AES/GCM/NoPadding");
            sealer.init(Cipher.ENCRYPT_MODE, aes, new GCMParameterSpec(64, iv));
            byte[] body = sealer.doFinal(json.getBytes("UTF-8"));
            byte[] sealed = new byte[iv.length + body.length];
            System.arraycopy(iv, 0, sealed, 0, iv.length);
            System.arraycopy(body, 0, sealed, iv.length, body.length);
            Cipher wrapper = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            wrapper.init(Cipher.ENCRYPT_MODE, rsa);
            return "adyenan0_1_1$" + Base64.encodeToString(wrapper.doFinal(aes.getEncoded()), Base64.NO_WRAP)
                    + "$" + Base64.encodeToString(sealed, Base64.NO_WRAP);
        } catch (Exception e) {
            throw new EncrypterException("Could not encrypt the card", e);
        }
    }
}
