/*
 * Receives the phone number found after the permission request, or "" when there is none.
 */
package phone;

public interface PhoneNumberCallback {
    void onResult(String phoneNumber);
}
