// Stand-in for androidx.biometric's crypto object: one of a signature, cipher, mac or identity credential.
package i2;

import android.security.identity.IdentityCredential;

import java.security.Signature;

import javax.crypto.Cipher;
import javax.crypto.Mac;

public class i {
    public Signature a;
    public Cipher b;
    public Mac c;
    public IdentityCredential d;

    public i(Cipher cipher) {
        this.b = cipher;
    }
}
