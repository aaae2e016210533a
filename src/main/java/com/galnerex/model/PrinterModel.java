/*
 * Holds one printer's configuration for a user as public mutable fields: network address and port,
 * model, a setting type and name, an enabled flag and a code. The constructor sets all nine
 * fields, and toString turns them into one line of text.
 */
package com.galnerex.model;

public class PrinterModel {
  public int printerId, userId, printerPort, enabled, code;
  public String printerIp;
  public String printerModel;
  public String settingType;
  public String settingsName;

  public PrinterModel(int printerId, int userId, String printerIp, int printerPort, String printerModel, String settingType, String settingsName, int enabled, int code) {
    this.printerId = printerId;
    this.userId = userId;
    this.printerIp = printerIp;
    this.printerPort = printerPort;
    this.printerModel = printerModel;
    this.settingType = settingType;
    this.settingsName = settingsName;
    this.enabled = enabled;
    this.code = code;
  }

  @Override
  public String toString() {
    // Every field except code appears here, and string fields are wrapped in single quotes, so a
    // null address prints as 'null'.
    final StringBuilder sb = new StringBuilder("PrinterModel{");
    sb.append("printerId=").append(printerId);
    sb.append(", userId=").append(userId);
    sb.append(", printerIp='").append(printerIp).append('\'');
    sb.append(", printerPort=").append(printerPort);
    sb.append(", printerModel='").append(printerModel).append('\'');
    sb.append(", settingType='").append(settingType).append('\'');
    sb.append(", settingsName='").append(settingsName).append('\'');
    sb.append(", enabled=").append(enabled);
    sb.append('}');
    return sb.toString();
  }
}
