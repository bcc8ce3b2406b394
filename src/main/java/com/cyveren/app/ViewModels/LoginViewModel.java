/*
 * Provides the login screen's view model: separate LiveData holders for the phone number, the
 * one-time code, the email sign-in model and a Boolean flag, all created empty in the constructor.
 * Lombok generates getPhone(), getOtp() and getEmailSignIn(). The Boolean flag is reached through
 * its own accessor.
 */
package com.cyveren.app.ViewModels;

import androidx.lifecycle.MutableLiveData;

import com.cyveren.app.Models.EmailSignIn;
import com.cyveren.app.Models.Login;

import lombok.Getter;

public final class LoginViewModel extends AppViewModel<Login> {
    @Getter
    private final MutableLiveData<String> phone;
    @Getter
    private final MutableLiveData<String> otp;
    @Getter
    private final MutableLiveData<EmailSignIn> emailSignIn;
    private final MutableLiveData<Boolean> isJsLoadSuccessful;

    public LoginViewModel() {
        // Null is the only argument passed to the Login-typed superclass constructor.
        super(null);
        this.phone = new MutableLiveData<>();
        this.otp = new MutableLiveData<>();
        this.emailSignIn = new MutableLiveData<>();
        this.isJsLoadSuccessful = new MutableLiveData<>();
    }

    /**
     * This accessor is written by hand with the field's own name, so it does not follow the
     * get-prefix pattern of the Lombok getters above.
     */
    public final MutableLiveData<Boolean> isJsLoadSuccessful() {
        return isJsLoadSuccessful;
    }
}
