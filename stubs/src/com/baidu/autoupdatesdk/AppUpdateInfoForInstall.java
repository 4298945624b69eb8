// Stand-in for the Baidu auto-update SDK's AppUpdateInfoForInstall: a newer version already
// downloaded. The stand-in never has one (see BDAutoUpdateSDK).
package com.baidu.autoupdatesdk;

public class AppUpdateInfoForInstall {
}
