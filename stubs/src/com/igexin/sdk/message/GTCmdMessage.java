// Stand-in for the Getui push SDK's GTCmdMessage: the result of a command sent to the push server.
// The app sends no commands, so this stand-in never delivers one.
package com.igexin.sdk.message;

public class GTCmdMessage {
}
