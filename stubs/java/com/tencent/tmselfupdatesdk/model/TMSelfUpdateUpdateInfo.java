// Stand-in for the Tencent app-store self-update SDK (com.tencent.tmselfupdatesdk.model): the
// answer to an update check.
package com.tencent.tmselfupdatesdk.model;

/**
 * The answer to an update check. With no app store no check is ever answered, so none is made.
 */
public class TMSelfUpdateUpdateInfo {
}
