// Stand-in for the game-centre SDK's login and init callback: status "0" is success.
package com.bridetra.platform;

public interface BridetraLoginCallback {
    void onLoginResult(String statusCode);
}
