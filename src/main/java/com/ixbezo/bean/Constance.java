package com.ixbezo.bean;

/**
 * The server's address and endpoint names.
 */
public class Constance {

    /**
     * The server, ending in "/". It is the setting "ixbezo.ip", which points at this machine.
     */
    public static final String ip = System.getProperty("ixbezo.ip", "http://127.0.0.1:18080/");

    public static final String login = "login";
    public static final String regis = "regis";
    public static final String forgot = "forgot";
    public static final String aide_get = "aide_get";
    public static final String aide_update = "aide_update";
    public static final String upPerMedical = "upPerMedical";
    public static final String nowPerMedical = "nowPerMedical";
    public static final String deletePerMedical = "deletePerMedical";
    /**
     * The record files of one profile (p_id, dirname).
     */
    public static final String getMedical = "getMedical";
    public static final String addMedical = "addMedical";
    public static final String delete = "delete";
    public static final String yijian = "yijian";

    /**
     * Folder on the external storage for the app's pictures.
     */
    public static final String fileDir = "ixbezo";
}
