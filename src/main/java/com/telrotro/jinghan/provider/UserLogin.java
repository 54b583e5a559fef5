package com.telrotro.jinghan.provider;

import com.telrotro.jinghan.ui.auth.LoginActivity;

/**
 * The sign-in screen under the name that the purchase screens start it by.
 */
public class UserLogin extends LoginActivity {
}
