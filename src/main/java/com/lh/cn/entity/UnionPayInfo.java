package com.lh.cn.entity;

/**
 * Public-field holder for one order. Amount and Total are ints, so fractional values cannot be
 * held.
 */
public class UnionPayInfo {
	public String  OutOrderCode;	   //	游戏方创建的订单号
	public int     ServerId;           //	游戏内角色所在的区服ID
	public String  RoleId;    		   //	游戏内角色ID
	public int     Amount;             //	订单的总金额
	public String  ProductId;          //	游戏内的道具ID
	public String  ProductName;        //	游戏内的道具名称
	public String  ProductDesc;        //	游戏内道具的描述
	public int     Total;              //	购买的道具数量
	public String  CustomData;         //	游戏自定义数据
	public String  AsAccountId;        //	渠道用户ID
}
