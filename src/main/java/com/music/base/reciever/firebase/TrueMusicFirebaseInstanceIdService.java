/*
 * Declares a Firebase instance-ID service with no overrides, so base-class behaviour applies
 * unchanged.
 */
package com.music.base.reciever.firebase;

import com.google.firebase.iid.FirebaseInstanceIdService;

public class TrueMusicFirebaseInstanceIdService extends FirebaseInstanceIdService {

}
