package com.cyveren.app.ViewModels;

import androidx.lifecycle.p;

import com.cyveren.app.Models.EmailSignIn;
import com.cyveren.app.Models.Login;

import lombok.Getter;

/**
 * Login state holder; every field is created empty here and, being final, is never reassigned.
 */
public final class LoginViewModel extends AppViewModel<Login> {
    @Getter
    private final p<String> phone;
    @Getter
    private final p<String> otp;
    @Getter
    private final p<EmailSignIn> emailSignIn;
    /**
     * Read through the explicit accessor below rather than a Lombok getter.
     */
    private final p<Boolean> isJsLoadSuccessful;

    public LoginViewModel() {
        super(null, 1, null);
        this.phone = new p<>();
        this.otp = new p<>();
        this.emailSignIn = new p<>();
        this.isJsLoadSuccessful = new p<>();
    }

    public final p<Boolean> isJsLoadSuccessful() {
        return isJsLoadSuccessful;
    }
}
