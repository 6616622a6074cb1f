package model;

/** Alerts that the start flow reports to the Dart side. */
public enum ErrorKind {
    RequestNotificationPermission,
    RequestVPNPermission
}
