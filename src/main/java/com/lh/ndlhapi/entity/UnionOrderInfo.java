/*
 * Plain order holder with public mutable fields and no behaviour; Amount, ServerId and Total are
 * int, the rest String, so unset fields read as 0 or null.
 */
package com.lh.ndlhapi.entity;

public class UnionOrderInfo
{
    public String UnionOrderId;
    public int Amount;
    public String ProductId;
    public  String ProductName;
    public  String ProductDesc;
    public  String OutOrderCode;
    public  String PayNotifyUrl;
    public  String CustomData;
    public  int ServerId;
    public  String RoleId;
    public  String ZoneId;
    public  String AsAccountId;
    public  int Total;

    public String PreOrderSign;
}
