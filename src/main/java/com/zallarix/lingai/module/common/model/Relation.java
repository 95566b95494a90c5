/*
 * Defines bit flags for a relation value, with static tests that report a flag as present when its
 * bits overlap the value; instances only hold host, customer and relation.
 */
package com.zallarix.lingai.module.common.model;

public class Relation {

	public static final int IN_BLACK_LIST = 2;

	public static final int STAR = 16;


	//32 关注
	public static final int STAR_FRIEND = 16;
	public static final int I_LIKE = 32;

	//128 对方的陌生人
	public static final int STRANGER = 0x80;
	//256 被关注
	public static final int lIKE_ME = 0x100;
	
	private int relation; // 联系人类型

	private int host;

    private int customer;

	public static boolean isInBlackList( int relation )
	{
		return judgeRelation( relation, IN_BLACK_LIST );
	}

	public static boolean isStarFriend( int relation )
	{
		return judgeRelation( relation, STAR_FRIEND );
	}

	public static boolean likeMe( int relation )
	{
		return judgeRelation( relation, lIKE_ME );
	}

    public static boolean iLike( int relation )
    {
        return judgeRelation( relation, I_LIKE );
    }

	/**
	 * Needs both bit 32 and bit 0x100: 0x120 gives true, 0x20 gives false.
	 */
	public static boolean likeEachOther( int relation)
	{
		return iLike(relation) && likeMe(relation);
	}

	/**
	 * Returns true when any bit of judged is set in relation; for example, 0x120 & 32 gives 0x20,
	 * which is greater than 0. With a multi-bit mask, a partial overlap also counts.
	 */
	public static boolean judgeRelation( int relation, int judged )
	{
		return (( relation & judged) > 0);
	}

	public Relation( ){}

	public Relation( int host, int customer, int myRel )
	{
		this.host = host;
		this.customer = customer;
		this.relation = myRel;
	}

	public int getCustomer() {
		return customer;
	}
	public int getHost() {
		return host;
	}
	public int getRelation() {
		return relation;
	}

	public void setCustomer(int customer) {
		this.customer = customer;
	}
	public void setHost(int host) {
		this.host = host;
	}
	public void setRelation(int relation) {
		this.relation = relation;
	}
}
