package com.seldato.uaerdc.support.getui;

import com.igexin.sdk.PushService;

/**
 * The app's own push service, handed to PushManager.initialize and started at launch, login, boot
 * and after being killed; the push connection runs in it.
 */
public class DemoPushService extends PushService {
}
