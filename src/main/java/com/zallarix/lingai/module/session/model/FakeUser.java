package com.zallarix.lingai.module.session.model;

import com.zallarix.lingai.module.common.model.User;

/**
 * 联系人列表 特殊联系人
 */
public class FakeUser extends User {

}
