/*
 * User preset as the secretary, id 10000 with a fixed nick; isSecretaryId compares an id with
 * 10000.
 */
package com.zallarix.lingai.module.session.chat.secretary.model;

import com.zallarix.lingai.module.common.model.User;

/**
 * Description :领爱小秘书
 */
public class SecretaryUser extends User {

    public SecretaryUser() {
        id = 10000;
        nick = "领爱小秘书";
    }

    public static boolean isSecretaryId(int id) {
        return id == 10000;
    }

}
