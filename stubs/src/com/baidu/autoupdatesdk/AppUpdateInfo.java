// Stand-in for the Baidu auto-update SDK's AppUpdateInfo: a newer version to download. The
// stand-in never has one (see BDAutoUpdateSDK).
package com.baidu.autoupdatesdk;

public class AppUpdateInfo {
}
