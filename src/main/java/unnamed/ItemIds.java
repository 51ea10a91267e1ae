/*
 * Gathers eighteen view ids from the generated R.id class under fixed names, so other code can
 * refer to these items through one class.
 */
package unnamed;

import fennevio.apps.snapshoter.R;

public final class ItemIds {
	/**
	 * Each constant equals the matching R.id field, so it compares equal to ids reported by views
	 * or items built from those resources.
	 */
	public static final int ITEM_ID_ALPHA = R.id.itemAlpha;
	public static final int ITEM_ID_BETA = R.id.itemBeta;
	public static final int ITEM_ID_GAMMA = R.id.itemGamma;		
	public static final int ITEM_ID_DELTA = R.id.itemDelta;
	public static final int ITEM_ID_EPSILON = R.id.itemEpsilon;	
	public static final int ITEM_ID_ZETA = R.id.itemZeta;
	public static final int ITEM_ID_ETA = R.id.itemEta;
	public static final int ITEM_ID_THETA = R.id.itemTheta;
	public static final int ITEM_ID_IOTA = R.id.itemIota;
	public static final int ITEM_ID_KAPPA = R.id.itemKappa;			
	public static final int ITEM_ID_LAMBDA = R.id.itemLambda;			
	public static final int ITEM_ID_MU = R.id.itemMu;			
	public static final int ITEM_ID_NU = R.id.itemNu;			
	public static final int ITEM_ID_XI = R.id.itemXi;			
	public static final int ITEM_ID_OMICRON = R.id.itemOmicron;	
	public static final int ITEM_ID_PI = R.id.itemPi;
	public static final int ITEM_ID_RHO = R.id.itemRho;
	public static final int ITEM_ID_TAU = R.id.itemTau;
}
