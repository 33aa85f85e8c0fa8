/*
 * Applies one fixed boolean network to named word fields of a shared CipherState, reading and
 * rewriting them in place. Only &, |, ^ and ~ are used, so each bit position of the words is
 * computed independently of the others: there are no shifts, carries or branches, and every call
 * runs the same sequence of operations. The object holds nothing but its reference to the state,
 * so inputs come from that state and results are left in it. Many fields are reused as scratch and
 * overwritten several times, so the order of the statements is part of the logic.
 */
package unnamed;

/**
 * Holds no per-call data. All inputs, intermediate values and outputs are fields of the state it
 * wraps, so two transforms built over the same CipherState see and change the same words.
 */
final class BitsliceBlockTransform implements BlockTransform
{
	/**
	 * Reference to the shared word bank. Every read and write in transformBlock goes through it,
	 * and only the constructor assigns it.
	 */
	private CipherState state;

	/**
	 * Stores the state reference without copying the object, so changes made by transformBlock are
	 * seen by every holder of the same CipherState.
	 */
	private BitsliceBlockTransform(CipherState state)
	{
		this.state = state;
	}

	/**
	 * Constructor used from outside this class. It delegates to the private one, so the state
	 * reference is the object's only data.
	 */
	BitsliceBlockTransform(CipherState state, byte ignored)
	{
		this(state);
	}

	/**
	 * Runs one fixed boolean network over the bitsliced words of the shared state.
	 * The array arguments are not read.
	 */
	@Override
	public final void transformBlock(byte[] kKeyMaterial, byte[] block)
	{
		// First stage: wordb = (((A & ao) ^ bJ) | Q) & ~bu. For a bit lane with A=1, ao=1, bJ=1
		// and Q=0, the AND gives 1, the XOR 0 and the OR 0, so wordb is 0 in that lane whatever bu
		// holds. bJ is read here before it is redefined further down, so these lines must stay
		// ahead of that write.
		state.wordb = state.wordA & state.wordao;
		state.wordb = state.wordbJ ^ state.wordb;
		state.wordb = state.wordb | state.wordQ;
		state.wordb = state.wordb & ~state.wordbu;
		// cv = Y ^ (A & ~e) is folded into bO by XOR, and that bO is then XORed into wordb,
		// combining the two branches.
		state.wordcv = state.wordA & ~state.worde;
		state.wordcv = state.wordY ^ state.wordcv;
		state.wordbO = state.wordcv ^ state.wordbO;
		state.wordb = state.wordbO ^ state.wordb;
		// Reads the value wordcz held on entry, then replaces it. After cC is mixed in, the result
		// is accumulated into bI and then into cs.
		state.wordcz = state.wordA & ~state.wordcz;
		state.wordcz = state.wordcC ^ state.wordcz;
		state.wordbI = state.wordcz ^ state.wordbI;
		state.wordcs = state.wordbI ^ state.wordcs;
		// bI can be reused only because its accumulated value was already folded into cs on the
		// previous line. From here on, bI means ao ^ (A & ~e).
		state.wordbI = state.wordA & ~state.worde;
		state.wordbI = state.wordao ^ state.wordbI;
		state.wordaW = state.wordbI ^ state.wordaW;
		state.wordbS = state.wordaW ^ state.wordbS;
		// Same A-and-accumulate pattern: A & ~Y goes through S into am. A lane with A=0
		// contributes nothing, because the AND clears it and S ^ 0 leaves S unchanged.
		state.wordaW = state.wordA & ~state.wordY;
		state.wordS = state.wordaW ^ state.wordS;
		state.wordam = state.wordS ^ state.wordam;
		// Second use of bJ: its old value, already consumed by the first stage, is ANDed with A
		// and mixed with cy. The result feeds cm, and a Q-gated copy mixed with at stays in bJ for
		// the I-selected step below.
		state.wordbJ = state.wordA & state.wordbJ;
		state.wordbJ = state.wordcy ^ state.wordbJ;
		state.wordcm = state.wordbJ ^ state.wordcm;
		state.wordbJ = state.wordQ & state.wordbJ;
		state.wordbJ = state.wordat ^ state.wordbJ;
		// cE becomes cm ^ (bu | (bx ^ (Q & ~(cE ^ A)))), starting from its value on entry. In
		// every lane where bu is 1 the OR gives 1, so cE there is the complement of cm.
		state.wordcE = state.wordcE ^ state.wordA;
		state.wordcE = state.wordQ & ~state.wordcE;
		state.wordcE = state.wordbx ^ state.wordcE;
		state.wordcE = state.wordbu | state.wordcE;
		state.wordcE = state.wordcm ^ state.wordcE;
		// A chain of in-place XORs runs from by into aX, into aE and finally into wordf, which the
		// next stage reads as its main input.
		state.wordby = state.wordbs ^ state.wordby;
		state.wordaX = state.wordby ^ state.wordaX;
		state.wordaE = state.wordaX ^ state.wordaE;
		state.wordf = state.wordaE ^ state.wordf;

		// aE = v | f and aX widens it with L, while by = (v | f) & ~v reduces to f & ~v. With f=1,
		// v=0, L=0: aE=1, aX=1, by=1, aE & ~L stays 1, and the XOR with f leaves aE=0.
		state.wordaE = state.wordv | state.wordf;
		state.wordaX = state.wordL | state.wordaE;
		state.wordby = state.wordaE & ~state.wordv;
		state.wordaE = state.wordaE & ~state.wordL;
		state.wordaE = state.wordf ^ state.wordaE;

		// bs = f & v here, and cm = (L | bs) ^ by, with by still f & ~v. This meaning of bs lasts
		// only until it is reassigned a few lines later.
		state.wordbs = state.wordf & state.wordv;
		state.wordcm = state.wordL | state.wordbs;
		state.wordcm = state.wordby ^ state.wordcm;
		state.wordcj = state.wordcm ^ state.wordcj;

		// (L | bs) ^ bs equals L & ~bs. With L=1 and bs=1 it gives 1 ^ 1 = 0; with L=1 and bs=0 it
		// gives 1. This overwrites the f & ~v in by, which cm has already consumed.
		state.wordby = state.wordL | state.wordbs;
		state.wordby = state.wordbs ^ state.wordby;

		// bx and the first cy step are both bs & ~L. cy ^ bs then leaves bs & L, so cy ends as D &
		// ~(bs & L), while at = D & (L | bs).
		state.wordbx = state.wordbs & ~state.wordL;
		state.wordat = state.wordL | state.wordbs;
		state.wordat = state.wordD & state.wordat;
		state.wordcy = state.wordbs & ~state.wordL;
		state.wordcy = state.wordbs ^ state.wordcy;
		state.wordcy = state.wordD & ~state.wordcy;
		// bs takes a new meaning, bY & ~f, and every later read in this stage uses it. X is
		// accumulated from bs and then ORed with br, so in lanes where br is 1, X is 1 before aW
		// is mixed in.
		state.wordbs = state.wordbY & ~state.wordf;
		state.wordX = state.wordbs ^ state.wordX;
		state.wordX = state.wordbr | state.wordX;
		// (H & ~bs) ^ bs equals H | bs: where bs=1 the AND is 0 and the XOR gives 1, and where
		// bs=0 it gives H. The result is then cleared in every lane where br is 1.
		state.wordS = state.wordH & ~state.wordbs;
		state.wordS = state.wordbs ^ state.wordS;
		state.wordS = state.wordS & ~state.wordbr;
		// aW is computed as H & ~bs twice. The first copy becomes f ^ (H & ~bs) and is spent on X;
		// the second is kept for a later XOR with aN.
		state.wordaW = state.wordH & ~state.wordbs;
		state.wordaW = state.wordf ^ state.wordaW;
		state.wordX = state.wordaW ^ state.wordX;
		state.wordaW = state.wordH & ~state.wordbs;
		// bI = f | bs drives four results: ao with br cleared, an in-place update of C, cz = bI ^
		// H, and, after the AND with H, bI itself. cz must be taken before bI is overwritten.
		state.wordbI = state.wordf | state.wordbs;
		state.wordao = state.wordbI & ~state.wordbr;
		state.wordC = state.wordbI ^ state.wordC;
		state.wordcz = state.wordbI ^ state.wordH;
		state.wordbI = state.wordH & state.wordbI;
		state.wordbI = state.wordbs ^ state.wordbI;
		state.wordcC = state.wordbI & ~state.wordbr;
		// bO = H & ~f and cv = (br | bO) ^ cz. The OR with Z that follows sets every lane where Z
		// is 1, so in those lanes cv no longer depends on this stage.
		state.wordbO = state.wordH & ~state.wordf;
		state.wordcv = state.wordbr | state.wordbO;
		state.wordcv = state.wordcz ^ state.wordcv;

		state.wordcv = state.wordZ | state.wordcv;
		// cz now means f ^ v for the block below. aa = f ^ (cz & ~L): with f=1, v=0, L=0 that is 1
		// ^ 1 = 0. ck is formed from D, cz and aE and then gated by aG.
		state.wordcz = state.wordf ^ state.wordv;
		state.wordaa = state.wordcz & ~state.wordL;
		state.wordaa = state.wordf ^ state.wordaa;
		state.wordck = state.wordD & ~state.wordcz;
		state.wordck = state.wordaE ^ state.wordck;
		state.wordck = state.wordaG & ~state.wordck;

		// aX, built above as L | v | f, is combined with cz and masked by D, and then aa is XORed
		// in. aa is replaced right after, so it must be read here first.
		state.wordaX = state.wordcz ^ state.wordaX;
		state.wordaX = state.wordD & ~state.wordaX;
		state.wordaX = state.wordaa ^ state.wordaX;

		// aa is recomputed as v ^ (cz & ~L). It feeds aE, which ends as cj ^ (aG & (f ^ (D &
		// ~aa))), and is then reused in its D-masked form.
		state.wordaa = state.wordcz & ~state.wordL;
		state.wordaa = state.wordv ^ state.wordaa;
		state.wordaE = state.wordD & ~state.wordaa;
		state.wordaE = state.wordf ^ state.wordaE;
		state.wordaE = state.wordaG & state.wordaE;
		state.wordaE = state.wordcj ^ state.wordaE;

		state.wordaa = state.wordD & ~state.wordaa;
		state.wordaa = state.wordby ^ state.wordaa;
		state.wordaa = state.wordaG & ~state.wordaa;

		// by = aX ^ (aG & (cm ^ (D & ~cz))). The next two lines split it on br: aX takes br | by,
		// and only then is by narrowed to by & br, so swapping them would change aX.
		state.wordby = state.wordD & ~state.wordcz;
		state.wordby = state.wordcm ^ state.wordby;
		state.wordby = state.wordaG & state.wordby;
		state.wordby = state.wordaX ^ state.wordby;
		state.wordaX = state.wordbr | state.wordby;
		state.wordby = state.wordby & state.wordbr;

		// cz is XORed into bx and bx into cy, and ck adds cy on top of its aG-gated value. ck is
		// read through br | ck before it is narrowed to br & ck, so the two uses must stay in this
		// order.
		state.wordbx = state.wordcz ^ state.wordbx;
		state.wordcy = state.wordbx ^ state.wordcy;
		state.wordck = state.wordcy ^ state.wordck;
		state.wordcy = state.wordbr | state.wordck;
		state.wordcy = state.wordaE ^ state.wordcy;
		// be is updated in place, and cy is at once redefined as aP ^ be from the new be. Later
		// code reads cy with that meaning.
		state.wordbe = state.wordcy ^ state.wordbe;
		state.wordcy = state.wordaP ^ state.wordbe;
		state.wordck = state.wordbr & state.wordck;
		state.wordck = state.wordaE ^ state.wordck;
		// ci is accumulated here and selects terms in the next block: bp, g, ag and aF each take
		// ci & x or ci & ~x from their own entry values before they are redefined.
		state.wordci = state.wordck ^ state.wordci;
		// bp's entry value is ANDed with ci, mixed with bB and folded into P. Only then are bp and
		// bB overwritten with ci ^ M and M & ci.
		state.wordbp = state.wordci & state.wordbp;
		state.wordbp = state.wordbB ^ state.wordbp;
		state.wordP = state.wordbp ^ state.wordP;

		state.wordbp = state.wordci ^ state.wordM;
		state.wordbB = state.wordM & state.wordci;

		// g's entry value is combined with ci and cr and folded into aG. Then g and cr are both
		// set to M & ~ci, replacing the cr that was just read.
		state.wordg = state.wordci & ~state.wordg;
		state.wordg = state.wordcr ^ state.wordg;
		state.wordaG = state.wordg ^ state.wordaG;

		state.wordg = state.wordM & ~state.wordci;

		state.wordcr = state.wordM & ~state.wordci;

		// ag follows the same pattern: (ci & ~ag) ^ cq is accumulated into F, and ag is then reset
		// to M & ci, the same product stored in bB.
		state.wordag = state.wordci & ~state.wordag;
		state.wordag = state.wordcq ^ state.wordag;
		state.wordF = state.wordag ^ state.wordF;

		state.wordag = state.wordM & state.wordci;

		// aF = (aF & ~ci) ^ cq ^ bY, using cq and bY as they stand here. Both are redefined later
		// in the method, so this line must not move below those writes.
		state.wordaF = state.wordaF & ~state.wordci;
		state.wordaF = state.wordcq ^ state.wordaF;
		state.wordaF = state.wordaF ^ state.wordbY;

		state.wordat = state.wordbx ^ state.wordat;
		state.wordaa = state.wordat ^ state.wordaa;
		state.wordaX = state.wordaa ^ state.wordaX;
		state.wordI = state.wordaX ^ state.wordI;


		state.wordbS = state.wordI & state.wordbS;
		state.wordbS = state.wordaq ^ state.wordbS;
		state.wordcf = state.wordbS ^ state.wordcf;

		state.wordcs = state.wordI & state.wordcs;
		state.wordcs = state.wordcE ^ state.wordcs;
		state.wordh = state.wordcs ^ state.wordh;

		state.wordam = state.wordI & ~state.wordam;
		state.wordam = state.wordaw ^ state.wordam;
		state.wordV = state.wordam ^ state.wordV;

		// am, aw, cs and cE all receive the same V & F here. Each is later mixed with a different
		// term (bZ, cl, aW and N), so they must stay four separate fields even though they start
		// out equal.
		state.wordam = state.wordV & state.wordF;

		state.wordaw = state.wordV & state.wordF;

		state.wordcs = state.wordV & state.wordF;

		state.wordcE = state.wordV & state.wordF;

		// bJ = b ^ (I & ~bJ), using bJ as left by the Q-gated step, is accumulated into v. bJ is
		// then reset to aG | v and kept until bk is XORed into it near the end of the method.
		state.wordbJ = state.wordI & ~state.wordbJ;
		state.wordbJ = state.wordb ^ state.wordbJ;
		state.wordv  = state.wordbJ ^ state.wordv;

		state.wordbJ = state.wordaG | state.wordv;

		// aa from the aG-gated step and by are combined and folded into bT, which selects between
		// terms throughout the next block. Several of those lines read a field's entry value
		// before assigning it, so the block depends on its order.
		state.wordby = state.wordaa ^ state.wordby;
		state.wordbT = state.wordby ^ state.wordbT;

		// Pattern used repeatedly here: (x & bT) ^ y, then masked or widened by c. For ai, in
		// lanes where c is 1 the AND with ~c clears the term and ai becomes bk; where c is 0 it is
		// bk ^ aT ^ (ai & bT).
		state.wordbk = state.wordbk & state.wordbT;
		state.wordbk = state.wordcp ^ state.wordbk;
		state.wordai = state.wordai & state.wordbT;
		state.wordai = state.wordaT ^ state.wordai;
		state.wordai = state.wordai & ~state.wordc;
		state.wordai = state.wordbk ^ state.wordai;

		// bk and ct take the opposite form, (bT & ~x) ^ y ORed with c, so they are 1 in every lane
		// where c is 1 until cp and aY are XORed in.
		state.wordbk = state.wordbT & ~state.wordaD;
		state.wordbk = state.wordct ^ state.wordbk;
		state.wordbk = state.wordbk | state.wordc;

		state.wordct = state.wordbT & ~state.wordbM;
		state.wordct = state.wordt ^ state.wordct;
		state.wordct = state.wordct | state.wordc;

		// aQ = c & (bM ^ (bT & ~aQ)) reads aQ and bM before either is replaced. cp = aD ^ (bT |
		// cp) is then XORed into both bk and aQ.
		state.wordaQ = state.wordbT & ~state.wordaQ;
		state.wordaQ = state.wordbM ^ state.wordaQ;
		state.wordaQ = state.wordc & state.wordaQ;

		state.wordae = state.wordae & state.wordbT;
		state.wordae = state.wordO ^ state.wordae;

		state.wordcp = state.wordbT | state.wordcp;
		state.wordcp = state.wordaD ^ state.wordcp;
		state.wordbk = state.wordcp ^ state.wordbk;
		state.wordaQ = state.wordcp ^ state.wordaQ;
		// aY takes bT in place and is spent on ct. t is read twice below before t ^= bT, so the t
		// used in ae is the value from before this block.
		state.wordaY = state.wordaY ^ state.wordbT;
		state.wordct = state.wordaY ^ state.wordct;

		// cl = ae ^ (c | (aT ^ (bT & cl))). ae is read here and only afterwards rebuilt from t, c
		// and aT.
		state.wordcl = state.wordbT & state.wordcl;
		state.wordcl = state.wordaT ^ state.wordcl;
		state.wordcl = state.wordcl | state.wordc;
		state.wordcl = state.wordae ^ state.wordcl;

		// aT is built twice. First it is aR ^ (bT & ~aT), consumed by ae; then it is (au ^ (bT &
		// ~y)) & ~c, XORed with t ^ bT. The first version must be used before the second
		// overwrites it.
		state.wordae = state.wordt & ~state.wordbT;
		state.wordae = state.wordc | state.wordae;
		state.wordaT = state.wordbT & ~state.wordaT;
		state.wordaT = state.wordaR ^ state.wordaT;
		state.wordae = state.wordaT ^ state.wordae;
		state.wordaT = state.wordbT & ~state.wordy;
		state.wordaT = state.wordau ^ state.wordaT;
		state.wordaT = state.wordaT & ~state.wordc;
		state.wordt = state.wordt ^ state.wordbT;
		state.wordaT = state.wordt ^ state.wordaT;

		// bG and cB follow the same bT-selector pattern and merge into bG, which is held until it
		// is XORed with ai later.
		state.wordbG = state.wordbT & ~state.wordbG;
		state.wordbG = state.wordcc ^ state.wordbG;
		state.wordbG = state.wordc | state.wordbG;
		state.wordcB = state.wordbT & state.wordcB;
		state.wordcB = state.wordcD ^ state.wordcB;
		state.wordbG = state.wordcB ^ state.wordbG;
		// A new block over H, f and bY. cB and cD both start as H & ~f. cc = bY | f is used for t,
		// au and bs, each taken from H & ~cc, before cc is redefined as bY & f.
		state.wordcB = state.wordH & ~state.wordf;
		state.wordcD = state.wordH & ~state.wordf;
		state.wordcD = state.wordbs ^ state.wordcD;
		state.wordcD = state.wordcD & ~state.wordbr;
		state.wordcc = state.wordbY | state.wordf;
		state.wordt = state.wordH & ~state.wordcc;
		state.wordau = state.wordH & ~state.wordcc;
		state.wordau = state.wordbs ^ state.wordau;
		// (H & ~cc) ^ cc equals H | cc: with H=0 and cc=1 it gives 0 ^ 1 = 1, and with H=1 and
		// cc=0 it gives 1. bs keeps this value until the aW chain reads it.
		state.wordbs = state.wordH & ~state.wordcc;
		state.wordbs = state.wordcc ^ state.wordbs;
		state.wordcc = state.wordbY & state.wordf;
		// aR = f & ~bY. cD becomes X ^ (Z | (aR ^ cD)), using the X accumulated earlier, before X
		// is rebuilt on the next line.
		state.wordaR = state.wordf & ~state.wordbY;
		state.wordcD = state.wordaR ^ state.wordcD;
		state.wordcD = state.wordZ | state.wordcD;
		state.wordcD = state.wordX ^ state.wordcD;
		// (H & ~aR) ^ aR equals H | aR. X then keeps only lanes where br is 0 and that value is 0,
		// is XORed with bO and is ORed with Z.
		state.wordX = state.wordH & ~state.wordaR;
		state.wordX = state.wordaR ^ state.wordX;
		state.wordX = state.wordbr & ~state.wordX;
		state.wordX = state.wordbO ^ state.wordX;
		state.wordX = state.wordZ | state.wordX;
		// bO = f & ~aR. aN first has bO accumulated into it and is spent on cv, then is rebuilt as
		// (H & aR) ^ aR, which equals aR & ~H.
		state.wordbO = state.wordf & ~state.wordaR;
		state.wordaY = state.wordbr | state.wordbO;
		state.wordaN = state.wordbO ^ state.wordaN;
		state.wordcv = state.wordaN ^ state.wordcv;
		state.wordaN = state.wordH & state.wordaR;
		state.wordaN = state.wordaR ^ state.wordaN;
		// cp, ao and bO are built from this aN. cp collects both its Z-gated part and bO, and aY
		// is formed from aN with Z cleared, all before aN is redefined as bY ^ f.
		state.wordcp = state.wordaN & state.wordbr;
		state.wordcp = state.wordbO ^ state.wordcp;
		state.wordcp = state.wordZ | state.wordcp;
		state.wordao = state.wordaN ^ state.wordao;
		state.wordao = state.wordZ | state.wordao;
		state.wordbO = state.wordbr | state.wordaN;
		state.wordbO = state.wordbI ^ state.wordbO;
		state.wordcp = state.wordbO ^ state.wordcp;
		state.wordaY = state.wordaN ^ state.wordaY;
		state.wordaY = state.wordaY & ~state.wordZ;
		// The aN = bY ^ f value is kept for much later use: it feeds t, cB, S and ck around the u
		// and bC blocks, and is finally rewritten as H & ~aN at the end of the method.
		state.wordaN = state.wordbY ^ state.wordf;
		state.wordaW = state.wordaN ^ state.wordaW;
		state.wordaW = state.wordaW & ~state.wordbr;
		state.wordaW = state.wordbs ^ state.wordaW;
		state.wordaY = state.wordaW ^ state.wordaY;
		// aY = cp ^ (bt & ~(aW ^ aY)) is folded into bF, which, together with A, I, k and bb,
		// drives the next block.
		state.wordaY = state.wordbt & ~state.wordaY;
		state.wordaY = state.wordcp ^ state.wordaY;
		state.wordbF = state.wordaY ^ state.wordbF;
		// aY = bb | (A & bF & ~I). It is 1 wherever bb is 1; elsewhere it is 1 only in lanes with
		// A=1, bF=1 and I=0.
		state.wordaY = state.wordA & state.wordbF;
		state.wordaY = state.wordaY & ~state.wordI;
		state.wordaY = state.wordbb | state.wordaY;
		// cp = k ^ bF and bO = k & ~bF are shared inputs to most of the lines below. bs = cp ^ A
		// replaces the H-based value it held before.
		state.wordcp = state.wordk ^ state.wordbF;
		state.wordaW = state.wordA & state.wordcp;
		state.wordbs = state.wordcp ^ state.wordA;
		state.wordbO = state.wordk & ~state.wordbF;
		state.wordbI = state.wordA & state.wordbO;
		state.wordbI = state.wordk ^ state.wordbI;
		state.wordaD = state.wordbI | state.wordI;
		state.wordaD = state.wordk ^ state.wordaD;
		state.wordaD = state.wordbb | state.wordaD;
		// bM starts as A & bO and is read twice through I & ~bM, for by and aa, before being
		// replaced by I & bM. Those reads must stay ahead of that assignment.
		state.wordbM = state.wordA & state.wordbO;
		state.wordby = state.wordI & ~state.wordbM;
		state.wordby = state.wordk ^ state.wordby;
		state.wordaa = state.wordI & ~state.wordbM;
		state.wordaa = state.wordcp ^ state.wordaa;
		state.wordbM = state.wordI & state.wordbM;
		state.wordbM = state.wordA ^ state.wordbM;
		state.wordbM = state.wordbM & ~state.wordbb;
		state.wordbM = state.wordaa ^ state.wordbM;
		state.wordaa = state.wordA & ~state.wordbO;
		state.wordaa = state.wordbF ^ state.wordaa;
		state.wordb = state.wordA & ~state.wordbF;
		state.wordb = state.wordbF ^ state.wordb;
		state.wordbS = state.wordb & ~state.wordI;
		state.wordbS = state.wordA ^ state.wordbS;
		state.wordbS = state.wordbb | state.wordbS;
		state.wordb = state.wordb & ~state.wordI;
		// ct = aQ ^ (bF & ~ct) is folded into L, and the updated L together with h yields a set of
		// comparisons: ct = h ^ L, aQ = h & L, at = h | L, and the one-sided differences. For h=1,
		// L=0 these give ct=1, aQ=0, at=1.
		state.wordct = state.wordbF & ~state.wordct;
		state.wordct = state.wordaQ ^ state.wordct;
		state.wordL = state.wordct ^ state.wordL;
		state.wordct = state.wordh ^ state.wordL;
		state.wordaQ = state.wordh & state.wordL;
		// L & ~aQ, with aQ = h & L, reduces to L & ~h, the same as aX. Likewise at & ~L reduces to
		// h & ~L, the same as cq, so with h=1, L=0 both bx and cq are 1.
		state.wordaq = state.wordL & ~state.wordaQ;
		state.wordaX = state.wordL & ~state.wordh;
		state.wordat = state.wordh | state.wordL;
		state.wordbx = state.wordat & ~state.wordL;
		state.wordcq = state.wordh & ~state.wordL;

		// aL = aL ^ bk ^ (bF & ~cl), using cl's entry value. aL later serves as a mask over the N,
		// F and V terms.
		state.wordcl = state.wordbF & ~state.wordcl;
		state.wordcl = state.wordbk ^ state.wordcl;
		state.wordaL = state.wordcl ^ state.wordaL;
		// cl = I & (bO ^ (A & bF & k)). Because bO = k & ~bF, in a lane with k=1 and A=1 the inner
		// XOR is 1 whatever bF is.
		state.wordcl = state.wordbF & state.wordk;
		state.wordcl = state.wordA & state.wordcl;
		state.wordcl = state.wordbO ^ state.wordcl;
		state.wordcl = state.wordI & state.wordcl;
		state.wordbk = state.wordk | state.wordbF;
		state.wordck = state.wordA & ~state.wordbk;
		state.wordck = state.wordbO ^ state.wordck;
		state.wordck = state.wordck & ~state.wordI;
		state.wordbO = state.wordbk ^ state.wordA;
		state.wordcl = state.wordbO ^ state.wordcl;
		state.wordaD = state.wordcl ^ state.wordaD;
		state.wordaW = state.wordbk ^ state.wordaW;
		state.wordaW = state.wordaW | state.wordI;
		state.wordaW = state.wordbI ^ state.wordaW;
		// ai = bG ^ (bF & ~ai) is accumulated into ap before ai is recomputed from A, bF and I.
		state.wordai = state.wordbF & ~state.wordai;
		state.wordai = state.wordbG ^ state.wordai;
		state.wordap = state.wordai ^ state.wordap;
		state.wordai = state.wordA & ~state.wordbF;
		state.wordai = state.wordI & ~state.wordai;
		// bG = aD ^ (c & ~(aW ^ (~bb & (k ^ (I | (cp ^ (A & bF))))))). The chain must run after aW
		// and aD are final for this block, and its result is folded into bE.
		state.wordbG = state.wordA & state.wordbF;
		state.wordbG = state.wordcp ^ state.wordbG;
		state.wordbG = state.wordbG | state.wordI;
		state.wordbG = state.wordk ^ state.wordbG;
		state.wordbG = state.wordbG & ~state.wordbb;
		state.wordbG = state.wordaW ^ state.wordbG;
		state.wordbG = state.wordc & ~state.wordbG;
		state.wordbG = state.wordaD ^ state.wordbG;

		state.wordbE = state.wordbG ^ state.wordbE;

		// p absorbs ae ^ (bF & ~aT). aT is then redefined as bF & ~k, and ae = bF & ~aT under that
		// new aT equals bF & k.
		state.wordaT = state.wordbF & ~state.wordaT;
		state.wordaT = state.wordae ^ state.wordaT;
		state.wordp = state.wordaT ^ state.wordp;
		state.wordaT = state.wordbF & ~state.wordk;
		state.wordae = state.wordbF & ~state.wordaT;
		state.wordae = state.wordI & ~state.wordae;
		state.wordae = state.wordbb | state.wordae;
		state.wordae = state.wordby ^ state.wordae;
		state.wordae = state.wordc & ~state.wordae;
		// b = bM ^ (c & (ck ^ (bb | (aT ^ b)))), with b still holding (A | bF) & ~I. The result is
		// folded into N.
		state.wordb = state.wordaT ^ state.wordb;
		state.wordb = state.wordbb | state.wordb;
		state.wordb = state.wordck ^ state.wordb;
		state.wordb = state.wordc & state.wordb;
		state.wordb = state.wordbM ^ state.wordb;
		state.wordN = state.wordb ^ state.wordN;
		// N, F, V, h and aL now feed a large set of products. b = N & F is read by bM, ck (both V
		// & b) and aE before b is replaced by h & ~N.
		state.wordb = state.wordN & state.wordF;
		state.wordbM = state.wordV & state.wordb;
		state.wordbM = state.wordN ^ state.wordbM;
		state.wordbM = state.wordaL & ~state.wordbM;
		state.wordck = state.wordV & state.wordb;
		// by = aL | (F ^ (V & ~N)). bG = N & h, so aD = h & ~bG equals h & ~N.
		state.wordby = state.wordV & ~state.wordN;
		state.wordby = state.wordF ^ state.wordby;
		state.wordby = state.wordby | state.wordaL;
		state.wordbG = state.wordN & state.wordh;
		state.wordaD = state.wordh & ~state.wordbG;
		state.wordcE = state.wordN ^ state.wordcE;
		state.wordaW = state.wordV & ~state.wordN;
		state.wordcp = state.wordN & ~state.wordh;
		// cl = F ^ N is a shared input: bO, aE, cz, cm, aw and cj each combine V with cl or ~cl.
		// cz and cm both start as V & cl and diverge further down.
		state.wordcl = state.wordF ^ state.wordN;
		state.wordbO = state.wordV & ~state.wordcl;
		state.wordbO = state.wordF ^ state.wordbO;
		state.wordbO = state.wordaL & state.wordbO;
		state.wordbO = state.wordN ^ state.wordbO;
		state.wordaE = state.wordV & ~state.wordcl;
		state.wordaE = state.wordb ^ state.wordaE;
		state.wordaE = state.wordaE & ~state.wordaL;
		state.wordcz = state.wordV & state.wordcl;
		state.wordcm = state.wordV & state.wordcl;
		state.wordaw = state.wordcl ^ state.wordaw;
		state.wordaw = state.wordaw & ~state.wordaL;
		state.wordcj = state.wordV & ~state.wordcl;
		// cu = N & p. cA = F | N feeds aW and is then narrowed to b ^ (V & ~cA), whose aL-masked
		// form stays in cA for the al-selected step.
		state.wordcu = state.wordN & state.wordp;
		state.wordcA = state.wordF | state.wordN;
		state.wordaW = state.wordcA ^ state.wordaW;
		state.wordbh = state.wordaW | state.wordaL;
		state.wordbh = state.wordcm ^ state.wordbh;
		state.wordbM = state.wordaW ^ state.wordbM;
		state.wordcA = state.wordV & ~state.wordcA;
		state.wordcA = state.wordb ^ state.wordcA;
		state.wordaw = state.wordcA ^ state.wordaw;
		state.wordcA = state.wordaL & state.wordcA;
		// aW = F & ~N seeds cz, cw and cs. It is later widened to aW | N, and ch, cj and cm read
		// that widened form.
		state.wordb = state.wordh & ~state.wordN;
		state.wordaW = state.wordF & ~state.wordN;
		state.wordcz = state.wordaW ^ state.wordcz;
		state.wordby = state.wordcz ^ state.wordby;
		state.wordcz = state.wordaW | state.wordaL;
		state.wordcw = state.wordV & ~state.wordaW;
		state.wordcs = state.wordaW ^ state.wordcs;
		state.wordaV = state.wordcs & ~state.wordaL;
		state.wordaV = state.wordcE ^ state.wordaV;
		state.wordcs = state.wordcs & ~state.wordaL;
		state.wordcs = state.wordF ^ state.wordcs;
		state.wordaW = state.wordaW | state.wordN;
		state.wordch = state.wordV & state.wordaW;
		state.wordch = state.wordch & ~state.wordaL;
		state.wordcj = state.wordaW ^ state.wordcj;
		state.wordcj = state.wordaL & state.wordcj;
		state.wordcj = state.wordcm ^ state.wordcj;
		state.wordcm = state.wordV & state.wordaW;
		state.wordcm = state.wordaW ^ state.wordcm;
		state.wordcm = state.wordcm & ~state.wordaL;
		state.wordcm = state.wordcE ^ state.wordcm;
		// cE = N | h, so aW = (N | h) & ~h reduces to N & ~h, and bj = p | aW.
		state.wordcE = state.wordN | state.wordh;
		state.wordaW = state.wordcE & ~state.wordh;
		state.wordbj = state.wordp | state.wordaW;
		// bZ = N & ~F is used in ck, cw and am, and is redefined as N ^ h only after those uses.
		state.wordbZ = state.wordN & ~state.wordF;
		state.wordck = state.wordbZ ^ state.wordck;
		state.wordcA = state.wordck ^ state.wordcA;
		state.wordck = state.wordck & ~state.wordaL;
		state.wordck = state.wordN ^ state.wordck;
		state.wordcw = state.wordbZ ^ state.wordcw;
		state.wordcz = state.wordcw ^ state.wordcz;
		state.wordcw = state.wordV & state.wordbZ;
		state.wordcw = state.wordcl ^ state.wordcw;
		state.wordch = state.wordcw ^ state.wordch;
		// am = bZ ^ (V & F) is then split by aL: cw takes its aL-masked value first, and am
		// becomes V ^ (am & ~aL).
		state.wordam = state.wordbZ ^ state.wordam;
		state.wordcw = state.wordam & ~state.wordaL;
		state.wordcw = state.wordbZ ^ state.wordcw;
		state.wordam = state.wordam & ~state.wordaL;
		state.wordam = state.wordV ^ state.wordam;
		state.wordbZ = state.wordN ^ state.wordh;
		// cl = A & aT uses the aT = bF & ~k set above. ai and ae are finished from it, and ae
		// takes H by XOR as its last step.
		state.wordcl = state.wordA & state.wordaT;

		state.wordai = state.wordcl ^ state.wordai;
		state.wordai = state.wordai & ~state.wordbb;
		state.wordcl = state.wordI & ~state.wordaT;
		state.wordcl = state.wordbs ^ state.wordcl;
		state.wordai = state.wordcl ^ state.wordai;

		state.wordae = state.wordai ^ state.wordae;
		state.wordae = state.wordae ^ state.wordH;

		// aT = bk ^ (A & ~aT) is read by bk through I & ~aT and then narrowed to bI ^ (I & aT).
		// Each line reads the value the previous one wrote.
		state.wordaT = state.wordA & ~state.wordaT;
		state.wordaT = state.wordbk ^ state.wordaT;
		state.wordbk = state.wordI & ~state.wordaT;
		state.wordbk = state.wordaa ^ state.wordbk;

		// bS gathers bk, is gated by c, and then picks up aY, which has meanwhile taken aT. The
		// total is accumulated into T.
		state.wordbS = state.wordbk ^ state.wordbS;

		state.wordbS = state.wordc & ~state.wordbS;

		state.wordaT = state.wordI & state.wordaT;
		state.wordaT = state.wordbI ^ state.wordaT;

		state.wordaY = state.wordaT ^ state.wordaY;

		state.wordbS = state.wordaY ^ state.wordbS;
		state.wordT = state.wordbS ^ state.wordT;
		// bS and aY both become h & T. bx = T & ~bx, with bx still h & ~L, gives T & ~(h & ~L).
		state.wordbS = state.wordh & state.wordT;
		state.wordaY = state.wordh & state.wordT;
		state.wordbx = state.wordT & ~state.wordbx;

		// t, cC, cB and S absorb aN (bY ^ f) in place. S ends as X ^ (bt & ~(au ^ (~Z & (bY ^ (H &
		// ~aN))))) and is accumulated into u.
		state.wordt = state.wordaN ^ state.wordt;
		state.wordcC = state.wordt ^ state.wordcC;
		state.wordcB = state.wordaN ^ state.wordcB;
		state.wordS = state.wordcB ^ state.wordS;
		state.wordX = state.wordS ^ state.wordX;
		state.wordS = state.wordH & ~state.wordaN;
		state.wordS = state.wordbY ^ state.wordS;
		state.wordS = state.wordS & ~state.wordZ;
		state.wordS = state.wordau ^ state.wordS;
		state.wordS = state.wordbt & ~state.wordS;
		state.wordS = state.wordX ^ state.wordS;
		state.wordu = state.wordS ^ state.wordu;
		// (e | u) & ~e reduces to u & ~e. With e=0 and u=1, S is 1; with e=1, S is 0 whatever u
		// is.
		state.wordS = state.worde | state.wordu;
		state.wordS = state.wordS & ~state.worde;
		// X, au, bY and cB all start as K | S. X becomes e ^ (K | S) at once, while the others are
		// combined with different terms below.
		state.wordX = state.wordK | state.wordS;
		state.wordX = state.worde ^ state.wordX;
		state.wordau = state.wordK | state.wordS;
		state.wordbY = state.wordK | state.wordS;
		state.wordcB = state.wordK | state.wordS;
		state.wordt = state.worde & ~state.wordu;
		state.wordt = state.wordt & ~state.wordK;
		state.wordt = state.wordS ^ state.wordt;
		state.wordt = state.wordbK & ~state.wordt;
		// S is reassigned three times in this block (u & e, u & ~e, bK & u). Each value must be
		// consumed before the next assignment, as aT, au, bk and bI do here.
		state.wordS = state.wordu & state.worde;
		state.wordaT = state.worde & ~state.wordS;
		state.wordbI = state.wordK | state.wordaT;
		state.wordbI = state.wordS ^ state.wordbI;
		state.wordS = state.wordu & ~state.worde;
		state.wordau = state.wordS ^ state.wordau;
		state.wordau = state.wordbK & ~state.wordau;
		state.wordbk = state.wordS & ~state.wordK;
		state.wordbk = state.wordbK & ~state.wordbk;
		state.wordS = state.wordS & ~state.wordK;
		state.wordS = state.wordaT ^ state.wordS;
		state.wordau = state.wordS ^ state.wordau;
		state.wordbk = state.wordS ^ state.wordbk;
		state.wordS = state.wordbK & state.wordu;
		// aT = u ^ e is the common input for bY, X and the later aT steps. bY takes aT by XOR
		// before being replaced by m & (X ^ (bK & aT)).
		state.wordaT = state.wordu ^ state.worde;
		state.wordbY = state.wordaT ^ state.wordbY;
		state.wordS = state.wordbY ^ state.wordS;
		state.wordbY = state.wordbK & state.wordaT;
		state.wordbY = state.wordX ^ state.wordbY;
		state.wordbY = state.wordbY & state.wordm;

		state.wordX = state.wordK | state.wordaT;
		state.wordX = state.wordu ^ state.wordX;
		state.wordt = state.wordX ^ state.wordt;
		state.wordbY = state.wordt ^ state.wordbY;
		// t and bY are split on bu: t keeps lanes where bu is 1 and bY is 0, and bY keeps lanes
		// where bu is 0. t is taken first because the next line overwrites bY.
		state.wordt = state.wordbu & ~state.wordbY;
		state.wordbY = state.wordbY & ~state.wordbu;
		state.wordX = state.wordK | state.wordaT;
		state.wordX = state.worde ^ state.wordX;
		state.wordaa = state.wordbK & ~state.wordX;
		state.wordaa = state.wordcB ^ state.wordaa;
		state.wordaa = state.wordm & state.wordaa;
		state.wordaa = state.wordau ^ state.wordaa;
		state.wordt = state.wordaa ^ state.wordt;
		// al is accumulated from t and then acts as a selector: each pair below computes y ^ (al &
		// x) or y ^ (al & ~x). With al=0 in a lane the result is y; with al=1 it is y ^ x or y ^
		// ~x.
		state.wordal = state.wordt ^ state.wordal;
		state.wordcw = state.wordal & state.wordcw;
		state.wordcw = state.wordck ^ state.wordcw;
		state.wordbM = state.wordal & state.wordbM;
		state.wordbM = state.wordcz ^ state.wordbM;
		state.wordaV = state.wordal & ~state.wordaV;
		state.wordaV = state.wordcm ^ state.wordaV;
		state.wordcs = state.wordal & ~state.wordcs;
		state.wordcs = state.wordch ^ state.wordcs;
		state.wordaE = state.wordal & ~state.wordaE;
		state.wordaE = state.wordaw ^ state.wordaE;
		state.wordbh = state.wordal & state.wordbh;
		state.wordbh = state.wordcj ^ state.wordbh;
		state.wordcA = state.wordal & ~state.wordcA;
		state.wordcA = state.wordby ^ state.wordcA;
		state.wordam = state.wordal & state.wordam;
		state.wordam = state.wordbO ^ state.wordam;
		// bY and aa are combined and accumulated into ab, which later masks terms in the D/T
		// block.
		state.wordbY = state.wordaa ^ state.wordbY;
		state.wordab = state.wordbY ^ state.wordab;

		// X is rebuilt from the aT = u ^ e form, masked by m and XORed with S. aT is then narrowed
		// to bk ^ (m & (bI ^ (bK & aT))).
		state.wordX = state.wordbK & ~state.wordX;
		state.wordX = state.worde ^ state.wordX;
		state.wordX = state.wordm & ~state.wordX;

		state.wordX = state.wordS ^ state.wordX;
		state.wordaT = state.wordbK & state.wordaT;
		state.wordaT = state.wordbI ^ state.wordaT;
		state.wordaT = state.wordm & state.wordaT;

		state.wordaT = state.wordbk ^ state.wordaT;
		// bk = X ^ (bu & ~aT) is accumulated into l, which, together with P and bE, is the input
		// of the following block.
		state.wordbk = state.wordbu & ~state.wordaT;
		state.wordbk = state.wordX ^ state.wordbk;
		state.wordl = state.wordbk ^ state.wordl;

		// (l & ~P) ^ P equals l | P, and (l & P) ^ P equals P & ~l. Example l=1, P=0: bk=1, bI=0,
		// S=0.
		state.wordbk = state.wordl & ~state.wordP;
		state.wordbk = state.wordP ^ state.wordbk;
		state.wordbI = state.wordl & state.wordP;
		state.wordS = state.wordl & state.wordP;
		state.wordS = state.wordP ^ state.wordS;
		state.wordbY = state.wordS & ~state.wordbE;
		state.wordbY = state.wordbI ^ state.wordbY;
		state.wordS = state.wordS & ~state.wordbE;
		state.wordbI = state.wordl & ~state.wordP;

		// aT finishes as bt ^ X ^ (aT & ~bu). The products that follow simplify: aa = (aT & ~aF) |
		// aF is aT | aF, and cz = aF & ~(aF & ~aT) is aF & aT.
		state.wordaT = state.wordaT & ~state.wordbu;
		state.wordaT = state.wordX ^ state.wordaT;
		state.wordaT = state.wordaT ^ state.wordbt;
		state.wordX = state.wordaT & ~state.wordaF;
		state.wordaa = state.wordX | state.wordaF;
		state.wordbO = state.wordaT | state.wordaF;
		state.wordby = state.wordap | state.wordbO;
		state.wordcj = state.wordap | state.wordbO;
		state.wordaw = state.wordaT ^ state.wordaF;
		state.wordch = state.wordaF & state.wordaT;
		state.wordcm = state.wordaF & ~state.wordaT;
		state.wordcj = state.wordcm ^ state.wordcj;
		state.wordcz = state.wordaF & ~state.wordcm;

		// ck = cc ^ (H & aN), with cc = bY & f, starts the chain into bv and then bC. bC selects
		// among pairs of terms, and E gates them by OR.
		state.wordck = state.wordH & state.wordaN;
		state.wordck = state.wordcc ^ state.wordck;
		state.wordbv = state.wordck ^ state.wordbv;
		state.wordbv = state.wordbv & ~state.wordZ;
		state.wordbv = state.wordcC ^ state.wordbv;
		state.wordbv = state.wordbt & state.wordbv;
		state.wordbv = state.wordcD ^ state.wordbv;
		state.wordbC = state.wordbv ^ state.wordbC;
		// bv = a ^ bC uses a before a is overwritten by B ^ (bC & ~a). bv is later replaced by
		// W-based terms ORed with M.
		state.wordbv = state.worda ^ state.wordbC;

		// cD = K | bC captures K before K is rebuilt later in the method.
		state.wordcD = state.wordK | state.wordbC;
		state.wordcC = state.wordbC & ~state.wordW;
		state.wordcC = state.wordbL ^ state.wordcC;
		state.wordcC = state.wordE | state.wordcC;

		state.wordck = state.wordba & ~state.wordbC;
		state.wordck = state.wordcF ^ state.wordck;
		state.wordck = state.wordE | state.wordck;

		// ca reads its entry value, then d, o, s and bv. In lanes where E is 1 the OR makes ca
		// there equal to ~bv.
		state.wordca = state.wordbC & ~state.wordca;
		state.wordca = state.wordd ^ state.wordca;
		state.wordcC = state.wordca ^ state.wordcC;
		state.wordca = state.wordbC & state.wordo;
		state.wordca = state.words ^ state.wordca;
		state.wordca = state.wordE | state.wordca;
		state.wordca = state.wordbv ^ state.wordca;
		state.wordbL = state.wordbC & ~state.wordbL;
		state.wordbL = state.wordW ^ state.wordbL;
		state.wordbL = state.wordE | state.wordbL;
		// W = (bC & ba) ^ ba equals ba & ~bC, and bv = W ^ (W & ~E) equals W & E, which is then
		// ORed with M.
		state.wordW = state.wordbC & state.wordba;
		state.wordW = state.wordba ^ state.wordW;
		state.wordbv = state.wordW & ~state.wordE;
		state.wordbv = state.wordW ^ state.wordbv;
		state.wordbv = state.wordbv | state.wordM;

		// W is redefined as bC & ~aP. s, d and cc use it, and d also depends on K and cF.
		state.wordW = state.wordbC & ~state.wordaP;
		state.words = state.wordbe & state.wordW;
		state.wordd = state.wordW ^ state.wordbe;
		state.wordd = state.wordd & state.wordK;
		state.wordd = state.wordd & ~state.wordcF;
		state.wordcc = state.wordW & state.wordK;
		// cg = bH ^ (bC & ~cg) goes into r and then, with bv, into bi. bi and P drive the block
		// below.
		state.wordcg = state.wordbC & ~state.wordcg;
		state.wordcg = state.wordbH ^ state.wordcg;
		state.wordr = state.wordcg ^ state.wordr;
		state.wordbv = state.wordr ^ state.wordbv;
		state.wordbi = state.wordbv ^ state.wordbi;
		// bv = P ^ bi. r = bE | (bv ^ l), and bH = (l & ~bv) ^ bv, which equals l | bv, is also
		// ORed with bE.
		state.wordbv = state.wordP ^ state.wordbi;
		state.wordr = state.wordbv ^ state.wordl;
		state.wordr = state.wordr | state.wordbE;
		state.wordcg = state.wordl & ~state.wordbv;
		state.wordbH = state.wordl & ~state.wordbv;
		state.wordbH = state.wordbv ^ state.wordbH;
		state.wordbH = state.wordbH | state.wordbE;
		// t = bi & ~P is used by bI, au, cB, ai and cl. au first takes bi & ~t, which equals bi &
		// P.
		state.wordt = state.wordbi & ~state.wordP;
		state.wordbI = state.wordt ^ state.wordbI;
		state.wordbI = state.wordbE & state.wordbI;
		state.wordbI = state.wordbk ^ state.wordbI;
		state.wordau = state.wordbi & ~state.wordt;
		state.wordau = state.wordl & ~state.wordau;
		state.wordau = state.wordt ^ state.wordau;
		state.wordau = state.wordau | state.wordbE;
		state.wordcB = state.wordl & state.wordt;
		state.wordcB = state.wordcB & ~state.wordbE;
		state.wordai = state.wordt & ~state.wordbE;
		state.wordai = state.wordl ^ state.wordai;
		state.wordcl = state.wordt ^ state.wordl;
		state.wordbs = state.wordcl | state.wordbE;
		state.wordbs = state.wordbk ^ state.wordbs;
		// bk is set to bv ^ (l & ~t), bv takes bk | bE, and only then is bE XORed into bk.
		// Swapping these would give bv a different bk.
		state.wordbk = state.wordl & ~state.wordt;
		state.wordbk = state.wordbv ^ state.wordbk;
		state.wordbv = state.wordbk | state.wordbE;
		state.wordbk = state.wordbk ^ state.wordbE;

		// i = P & ~bi feeds cg and S. cg = bi | i, which equals bi | P, is then the common input
		// of aH, cx, cl and ce.
		state.wordi = state.wordP & ~state.wordbi;
		state.wordcg = state.wordi ^ state.wordcg;
		state.wordS = state.wordcg ^ state.wordS;
		state.wordcg = state.wordbi | state.wordi;
		state.wordaH = state.wordl & state.wordcg;
		state.wordaH = state.wordi ^ state.wordaH;
		state.wordcx = state.wordbE & state.wordcg;
		state.wordcx = state.wordcl ^ state.wordcx;
		state.wordcl = state.wordl & state.wordcg;
		state.wordcl = state.wordt ^ state.wordcl;
		state.wordcl = state.wordcl ^ state.wordbE;
		state.wordce = state.wordl & state.wordcg;
		state.wordce = state.wordbi ^ state.wordce;
		state.wordce = state.wordce | state.wordbE;

		state.wordi = state.wordl & state.wordi;
		state.wordi = state.wordt ^ state.wordi;
		state.wordce = state.wordi ^ state.wordce;

		// i is computed as l & bi twice. The first copy goes into au; the second is XORed with t =
		// P & bi and consumed by bH.
		state.wordi = state.wordl & state.wordbi;
		state.wordau = state.wordi ^ state.wordau;
		state.wordi = state.wordl & state.wordbi;
		state.wordt = state.wordP & state.wordbi;
		state.wordi = state.wordt ^ state.wordi;
		state.wordbH = state.wordi ^ state.wordbH;

		// t is extended with l and folded into bv, then rebuilt as aH ^ (~bE & (cg ^ (l & ~(bi |
		// P)))).
		state.wordt = state.wordt ^ state.wordl;
		state.wordbv = state.wordt ^ state.wordbv;

		state.wordt = state.wordbi | state.wordP;
		state.wordt = state.wordl & ~state.wordt;
		state.wordt = state.wordcg ^ state.wordt;
		state.wordt = state.wordt & ~state.wordbE;
		state.wordt = state.wordaH ^ state.wordt;

		// aS = (aU ^ (bC & ~aS)) & ~E reads aU before aU is reassigned to aP ^ bC.
		state.wordaS = state.wordbC & ~state.wordaS;
		state.wordaS = state.wordaU ^ state.wordaS;
		state.wordaS = state.wordaS & ~state.wordE;

		state.wordaU = state.wordaP ^ state.wordbC;
		state.wordcc = state.wordaU ^ state.wordcc;
		state.wordcc = state.wordcF | state.wordcc;
		// cg = aP & bC is shared by aH, i, bX, bD and bU, each reading it before cg is next
		// reassigned.
		state.wordaH = state.wordbe & state.wordbC;
		state.wordcg = state.wordaP & state.wordbC;
		state.wordaH = state.wordcg ^ state.wordaH;
		state.wordaH = state.wordK | state.wordaH;
		state.wordi = state.wordbe & ~state.wordcg;
		state.wordi = state.wordcg ^ state.wordi;
		state.wordi = state.wordi & ~state.wordcF;
		state.wordbX = state.wordbe & ~state.wordcg;
		state.wordbX = state.wordW ^ state.wordbX;
		state.wordbX = state.wordbX & ~state.wordK;
		state.wordbD = state.wordbe & ~state.wordcg;
		state.wordbD = state.wordbC ^ state.wordbD;
		state.wordbX = state.wordbD ^ state.wordbX;
		// d collects bX and then i, is ORed with bK, and is folded into bn, which selects terms in
		// the block below.
		state.wordd = state.wordbX ^ state.wordd;
		state.wordd = state.wordbK | state.wordd;
		state.wordbX = state.wordbe & state.wordcg;
		state.wordbX = state.wordW ^ state.wordbX;
		state.wordbX = state.wordbX & ~state.wordK;
		state.wordbD = state.wordbC & ~state.wordcg;
		state.wordbD = state.wordbe & ~state.wordbD;
		state.wordbU = state.wordbe & state.wordcg;
		state.wordbU = state.wordK | state.wordbU;
		state.wordbU = state.wordaU ^ state.wordbU;
		state.wordi = state.wordbU ^ state.wordi;
		state.wordd = state.wordi ^ state.wordd;
		// bn now acts as a selector: most lines below have the form y ^ (bn & x) or y ^ (bn & ~x),
		// sometimes ORed with ap. For example, d = (bn & ~cm) ^ cm equals bn | cm.
		state.wordbn = state.wordd ^ state.wordbn;
		state.wordaa = state.wordbn & state.wordaa;
		state.wordaa = state.wordcm ^ state.wordaa;
		state.wordaa = state.wordap | state.wordaa;
		state.wordd = state.wordbn & ~state.wordcm;
		state.wordd = state.wordcm ^ state.wordd;
		state.wordi = state.wordap | state.wordd;
		state.wordbU = state.wordbn & ~state.wordcm;
		state.wordaU = state.wordbn & state.wordcm;
		state.wordaU = state.wordaF ^ state.wordaU;
		state.wordau = state.wordbn & state.wordau;
		state.wordau = state.wordbv ^ state.wordau;
		state.wordbv = state.wordbn & state.wordaT;
		state.wordbv = state.wordaw ^ state.wordbv;
		// bQ and bw both start as ap | bv. bQ later takes ch, and bw takes aU.
		state.wordbQ = state.wordap | state.wordbv;
		state.wordbw = state.wordap | state.wordbv;
		state.wordan = state.wordbn & state.wordaw;
		state.wordby = state.wordan ^ state.wordby;
		state.wordan = state.wordbn & state.wordX;

		state.wordbN = state.wordbn & state.wordaT;
		state.wordbN = state.wordbN & ~state.wordap;
		state.wordbN = state.wordaU ^ state.wordbN;

		// r = bn & ~r reads r as it stands, bE | (bv ^ l), before ai and cf are applied. This r is
		// finally accumulated into o through cB.
		state.wordr = state.wordbn & ~state.wordr;

		state.wordr = state.wordai ^ state.wordr;
		state.wordr = state.wordcf & state.wordr;
		// X = d ^ (ap | (X ^ bn)) uses d = bn | cm before d is recomputed.
		state.wordX = state.wordX ^ state.wordbn;
		state.wordX = state.wordap | state.wordX;
		state.wordX = state.wordd ^ state.wordX;
		// (bn & cm) ^ cm equals cm & ~bn, which is then masked by ~ap.
		state.wordd = state.wordbn & state.wordcm;
		state.wordd = state.wordcm ^ state.wordd;
		state.wordd = state.wordd & ~state.wordap;

		state.wordai = state.wordap & ~state.wordbn;

		// cm is narrowed, rebuilt and ORed with ap, then collects ch = aT ^ (bn & ~aF).
		state.wordcm = state.wordbn & state.wordcm;
		state.wordcm = state.wordaT ^ state.wordcm;
		state.wordcm = state.wordap | state.wordcm;
		state.wordaU = state.wordbn & ~state.wordaT;
		state.wordaU = state.wordaF ^ state.wordaU;
		state.wordaM = state.wordaU & state.wordap;
		state.wordaM = state.wordbv ^ state.wordaM;

		state.wordbw = state.wordaU ^ state.wordbw;

		state.wordch = state.wordbn & state.wordch;
		state.wordch = state.wordbO ^ state.wordch;
		state.wordbQ = state.wordch ^ state.wordbQ;
		state.wordch = state.wordbn & ~state.wordaF;
		state.wordch = state.wordaT ^ state.wordch;
		state.wordcm = state.wordch ^ state.wordcm;
		state.wordce = state.wordbn & ~state.wordce;
		state.wordce = state.wordt ^ state.wordce;

		// ch is given several values below, and each is consumed (by r, then i) before the next
		// assignment.
		state.wordch = state.wordbn & ~state.wordaT;
		state.wordch = state.wordbO ^ state.wordch;
		state.wordcB = state.wordbn & ~state.wordcB;
		state.wordcB = state.wordbk ^ state.wordcB;
		state.wordr = state.wordcB ^ state.wordr;
		state.wordo = state.wordr ^ state.wordo;
		state.wordr = state.wordbn & ~state.wordaw;
		state.wordr = state.wordcz ^ state.wordr;
		state.wordr = state.wordap | state.wordr;
		state.wordr = state.wordch ^ state.wordr;

		// (bn & aT) ^ aT equals aT & ~bn.
		state.wordch = state.wordbn & state.wordaT;
		state.wordch = state.wordaT ^ state.wordch;

		state.wordi = state.wordch ^ state.wordi;

		state.wordcl = state.wordcl | state.wordbn;
		state.wordcl = state.wordt ^ state.wordcl;

		// bH = au ^ (cf & (bI ^ (bn & ~bH))) is accumulated into bb.
		state.wordbH = state.wordbn & ~state.wordbH;
		state.wordbH = state.wordbI ^ state.wordbH;
		state.wordbH = state.wordbH & state.wordcf;
		state.wordbH = state.wordau ^ state.wordbH;
		state.wordbb = state.wordbH ^ state.wordbb;

		// S ends as ay ^ ce ^ (cf & ~(bY ^ (bn & S))), and ce is set to its complement, so after
		// this step ce and S differ in every bit. bs and cl below follow the same pattern with K.
		state.wordS = state.wordbn & state.wordS;
		state.wordS = state.wordbY ^ state.wordS;
		state.wordS = state.wordcf & ~state.wordS;
		state.wordS = state.wordce ^ state.wordS;
		state.wordS = state.wordS ^ state.worday;
		state.wordce = ~state.wordS;
		state.wordbs = state.wordbn & ~state.wordbs;
		state.wordbs = state.wordcx ^ state.wordbs;
		state.wordbs = state.wordcf & ~state.wordbs;
		state.wordbs = state.wordcl ^ state.wordbs;
		state.wordbs = state.wordbs ^ state.wordK;
		state.wordcl = ~state.wordbs;
		state.wordaw = state.wordaw ^ state.wordbn;

		state.wordaa = state.wordaw ^ state.wordaa;

		// bR, bL and a lead into Z. Z is then masked by ~ae twice, into bL and ck.
		state.wordbR = state.wordbC & state.wordbR;
		state.wordbR = state.wordcF ^ state.wordbR;
		state.wordbL = state.wordbR ^ state.wordbL;
		state.wordbL = state.wordM | state.wordbL;
		state.wordbR = state.wordbe & state.wordbC;
		state.wordbR = state.wordbC ^ state.wordbR;
		state.wordbR = state.wordbR & ~state.wordK;
		state.wordbR = state.wordaP ^ state.wordbR;
		state.wordbR = state.wordcF | state.wordbR;
		state.wordaw = state.wordbe & ~state.wordbC;
		state.wordaw = state.wordaw & ~state.wordK;
		state.worda  = state.wordbC & ~state.worda;
		state.worda  = state.wordB ^ state.worda;
		state.wordck = state.worda ^ state.wordck;
		state.wordbL = state.wordck ^ state.wordbL;
		state.wordZ  = state.wordbL ^ state.wordZ;
		state.wordbL = state.wordZ & ~state.wordae;
		state.wordck = state.wordZ & ~state.wordae;
		// av and bA are built from their entry values and bC. aS collects bA, is masked by ~M,
		// takes cC and is folded into ad.
		state.wordav = state.wordbC & ~state.wordav;
		state.wordav = state.wordba ^ state.wordav;
		state.wordav = state.wordav & ~state.wordE;
		state.wordbA = state.wordbC & ~state.wordbA;
		state.wordbA = state.wordaf ^ state.wordbA;
		state.wordaS = state.wordbA ^ state.wordaS;
		state.wordaS = state.wordaS & ~state.wordM;
		state.wordaS = state.wordcC ^ state.wordaS;
		state.wordad = state.wordaS ^ state.wordad;
		// ad selects among pairs formed after the al step. cs yields bu, am becomes cF ^ aE ^ (ad
		// & am), cw yields aI, and aV goes into k. cs, aE and cw then hold the complements of bu,
		// am and aI.
		state.wordcs = state.wordad & ~state.wordcs;
		state.wordcs = state.wordcA ^ state.wordcs;
		state.wordbu = state.wordcs ^ state.wordbu;
		state.wordcs = ~state.wordbu;
		state.wordam = state.wordad & state.wordam;
		state.wordam = state.wordaE ^ state.wordam;
		state.wordam = state.wordam ^ state.wordcF;
		state.wordaE = ~state.wordam;
		state.wordcw = state.wordad & ~state.wordcw;
		state.wordcw = state.wordbh ^ state.wordcw;
		state.wordaI = state.wordcw ^ state.wordaI;
		state.wordcw = ~state.wordaI;
		state.wordaV = state.wordad & state.wordaV;
		state.wordaV = state.wordbM ^ state.wordaV;
		state.wordk = state.wordaV ^ state.wordk;
		// aV is first bC ^ be, for aH, then aP | bC, the input for bM, cg and s. cg is rebuilt
		// several times, and each form is consumed before the next.
		state.wordaV = state.wordbC ^ state.wordbe;
		state.wordaH = state.wordaV ^ state.wordaH;
		state.wordaV = state.wordaP | state.wordbC;
		state.wordbM = state.wordbe & ~state.wordaV;
		state.wordbM = state.wordcg ^ state.wordbM;
		state.wordcg = state.wordbe & state.wordaV;
		state.wordcg = state.wordaV ^ state.wordcg;
		state.wordcg = state.wordK | state.wordcg;
		state.wordcg = state.wordbM ^ state.wordcg;
		state.words = state.wordaV ^ state.words;
		state.words = state.words & ~state.wordcF;
		state.words = state.wordcg ^ state.words;
		state.wordcg = state.wordbe & ~state.wordaV;
		state.wordcg = state.wordaP ^ state.wordcg;
		state.wordcg = state.wordcg & ~state.wordK;
		state.wordcg = state.wordcy ^ state.wordcg;
		state.wordcc = state.wordcg ^ state.wordcc;
		state.wordcg = state.wordbe & ~state.wordaV;
		state.wordcg = state.wordW ^ state.wordcg;
		state.wordcg = state.wordcg & state.wordK;
		state.wordcg = state.wordaP ^ state.wordcg;
		// bR is ORed with bK, XORed with s and folded into f. f, Z, ae, v and aG then feed the
		// block of products below.
		state.wordbR = state.wordcg ^ state.wordbR;
		state.wordbR = state.wordbR | state.wordbK;
		state.wordbR = state.words ^ state.wordbR;
		state.wordf = state.wordbR ^ state.wordf;
		// bR and bh both start as f & ~aG. s = f & ~ae, and cg = Z & ~(f & ~s), which reduces to Z
		// & ~(f & ae).
		state.wordbR = state.wordf & ~state.wordaG;
		state.words = state.wordf & ~state.wordae;
		state.wordcg = state.wordf & ~state.words;
		state.wordcg = state.wordZ & ~state.wordcg;
		state.wordck = state.words ^ state.wordck;
		state.wordW  = state.words ^ state.wordZ;

		// cy and bM are both Z & s here. They diverge when cy takes bv and bM takes bk.
		state.wordcy = state.wordZ & state.words;

		state.wordbM = state.wordZ & state.words;

		state.wordbh = state.wordf & ~state.wordaG;
		state.wordbh = state.wordv ^ state.wordbh;
		// aS is reused with several meanings (f ^ v, then v | f, then f & ~v, then Z & f). cC, bA,
		// af and ba are taken from the f ^ v form before it is replaced.
		state.wordcA = state.wordf & ~state.wordv;
		state.wordaS = state.wordf ^ state.wordv;
		state.wordcC = state.wordaG | state.wordaS;
		state.wordbA = state.wordaS & ~state.wordaG;
		state.wordaf = state.wordaG | state.wordaS;
		state.wordba = state.wordaS & ~state.wordaG;
		state.worda  = state.wordZ & state.wordf;
		state.wordcx = state.wordZ & ~state.wordf;
		state.wordbY = state.wordaG | state.wordf;
		state.wordbY = state.wordaS ^ state.wordbY;
		state.wordaS = state.wordv | state.wordf;
		state.wordbH = state.wordaG | state.wordaS;
		state.wordaS = state.wordaS & ~state.wordv;
		state.wordau = state.wordaG | state.wordaS;
		state.wordbH = state.wordaS ^ state.wordbH;
		state.wordaS = state.wordZ & state.wordf;
		state.wordbI = state.wordZ & ~state.wordf;
		// t = ae | f gives ch = t ^ Z and cz = ae ^ (Z & ~t). bL = aT & ~(bL ^ t), with bL still Z
		// & ~ae.
		state.wordt = state.wordae | state.wordf;
		state.wordch = state.wordt ^ state.wordZ;
		state.wordcz = state.wordZ & ~state.wordt;
		state.wordcz = state.wordae ^ state.wordcz;
		state.wordcB = state.wordZ & ~state.wordt;
		state.wordbL = state.wordt ^ state.wordbL;
		state.wordbL = state.wordaT & ~state.wordbL;
		state.wordt = state.wordZ & ~state.wordf;
		state.wordt = state.words ^ state.wordt;
		// bk = f & v makes bO = v & ~bk, which is v & ~f. bJ, still aG | v from earlier, absorbs
		// bk here.
		state.wordbk = state.wordf & state.wordv;
		state.wordbO = state.wordv & ~state.wordbk;
		state.wordcC = state.wordbO ^ state.wordcC;
		state.wordba = state.wordbO ^ state.wordba;
		state.wordaU = state.wordaG | state.wordbO;
		state.wordaU = state.wordbO ^ state.wordaU;
		state.wordbJ = state.wordbk ^ state.wordbJ;
		// bk is redefined as ae & ~f and mixed into cg, aS and bM in place. bv = bk | f is used
		// for cy and bO before being rebuilt.
		state.wordbk = state.wordae & ~state.wordf;
		state.wordbO = state.wordZ & ~state.wordbk;
		state.wordcg = state.wordbk ^ state.wordcg;
		state.wordaS = state.wordbk ^ state.wordaS;
		state.wordbM = state.wordbk ^ state.wordbM;
		state.wordbv = state.wordbk | state.wordf;
		state.wordcy = state.wordbv ^ state.wordcy;
		state.wordbO = state.wordbv ^ state.wordbO;
		state.wordbO = state.wordaT & state.wordbO;
		state.wordbv = state.wordZ & ~state.wordbk;
		state.wordbv = state.wordbk ^ state.wordbv;
		state.wordas = state.wordZ & state.wordbk;
		state.wordas = state.words ^ state.wordas;
		state.wordbI = state.wordbk ^ state.wordbI;
		state.wordcb = state.wordbk ^ state.wordZ;
		state.wordaK = state.wordZ & state.wordf;
		state.wordaK = state.wordae ^ state.wordaK;
		// aJ = ae ^ f feeds R and aO and is folded into cx. aJ is then replaced by v & ~f, which
		// bR takes.
		state.wordaJ = state.wordae ^ state.wordf;
		state.wordR  = state.wordZ & state.wordaJ;
		state.wordR  = state.wordae ^ state.wordR;
		state.wordaO = state.wordaJ ^ state.wordZ;
		state.wordcx = state.wordaJ ^ state.wordcx;
		state.wordaJ = state.wordv & ~state.wordf;
		state.wordbR = state.wordaJ ^ state.wordbR;
		state.wordar = state.wordf ^ state.wordaG;
		// aV & ~bC, with aV = aP | bC, reduces to aP & ~bC. K is rebuilt through bD, bX, bK and cc
		// and accumulated into bl, and then K is set to aL & ~bl.
		state.wordaV = state.wordaV & ~state.wordbC;
		state.wordK = state.wordK | state.wordaV;
		state.wordK = state.wordbD ^ state.wordK;
		state.wordK = state.wordK & ~state.wordcF;
		state.wordbD = state.wordbe & ~state.wordbC;
		state.wordbD = state.wordbC ^ state.wordbD;
		state.wordbX = state.wordbD ^ state.wordbX;
		state.wordK = state.wordbX ^ state.wordK;
		state.wordK = state.wordK & ~state.wordbK;
		state.wordK = state.wordcc ^ state.wordK;
		state.wordbl = state.wordK ^ state.wordbl;
		// K, bD, bf and the first J step all equal aL & ~bl, while bX and bo both equal bl | aL.
		// (aL & ~bl) ^ aL equals aL & bl, so J becomes bE & ~(aL & bl & bi).
		state.wordK = state.wordaL & ~state.wordbl;
		state.wordcc = state.wordaL ^ state.wordbl;
		state.wordbX = state.wordbl | state.wordaL;
		state.wordbD = state.wordaL & ~state.wordbl;
		state.wordbo = state.wordbl | state.wordaL;
		state.wordbf = state.wordaL & ~state.wordbl;
		state.wordJ = state.wordaL & ~state.wordbl;
		state.wordJ = state.wordaL ^ state.wordJ;
		state.wordJ = state.wordJ & state.wordbi;
		state.wordJ = state.wordbE & ~state.wordJ;
		// aA and av are chained into D. From here D, T, ab, L, h, cq and at drive the last block,
		// and many lines read a field just before reassigning it.
		state.wordaA = state.wordbC & ~state.wordaA;
		state.wordaA = state.wordB ^ state.wordaA;
		state.wordav = state.wordaA ^ state.wordav;
		state.wordav = state.wordav | state.wordM;
		state.wordav = state.wordca ^ state.wordav;
		state.wordD = state.wordav ^ state.wordD;
		// av = T | (L ^ (at & ~D)), with at still h | L.
		state.wordav = state.wordat & ~state.wordD;
		state.wordav = state.wordL ^ state.wordav;
		state.wordav = state.wordT | state.wordav;
		// (cq & ~D) ^ cq equals cq & D, and aA takes that value with T cleared.
		state.wordca = state.wordcq & ~state.wordD;
		state.wordca = state.wordcq ^ state.wordca;
		state.wordaA = state.wordca & ~state.wordT;
		state.wordcA = state.wordcA & state.wordD;
		state.wordcA = state.wordaU ^ state.wordcA;
		state.wordcA = state.wordL & state.wordcA;
		// B = T & ~(h ^ (D | at)). It is later finished with ct, ab and bV.
		state.wordB = state.wordD | state.wordat;
		state.wordB = state.wordh ^ state.wordB;
		state.wordB = state.wordT & ~state.wordB;
		state.wordbA = state.wordD & ~state.wordbA;
		state.wordbA = state.wordbH ^ state.wordbA;
		state.wordbH = state.wordaX & ~state.wordD;
		// (D | L) ^ L equals D & ~L. bV keeps that value for aA and bS before it is masked with
		// ~T.
		state.wordbV = state.wordD | state.wordL;
		state.wordbV = state.wordL ^ state.wordbV;
		state.wordaA = state.wordbV ^ state.wordaA;
		state.wordbS = state.wordbV ^ state.wordbS;
		state.wordbS = state.wordab & ~state.wordbS;
		state.wordbS = state.wordaA ^ state.wordbS;
		state.wordbV = state.wordbV & ~state.wordT;
		// aA = D | h is read three times through T & ~aA, for bg, n and aA itself, before aA is
		// replaced.
		state.wordaA = state.wordD | state.wordh;
		state.wordbg = state.wordT & ~state.wordaA;
		state.wordbg = state.wordaX ^ state.wordbg;
		state.wordbg = state.wordab & state.wordbg;
		state.wordn = state.wordT & ~state.wordaA;
		state.wordn = state.wordbH ^ state.wordn;
		state.wordbg = state.wordn ^ state.wordbg;
		state.wordaA = state.wordT & ~state.wordaA;
		state.wordaA = state.wordL ^ state.wordaA;
		state.wordaA = state.wordab & ~state.wordaA;
		// aq, still L & ~h, becomes at ^ (D | aq). It is added to bx, which is then redefined as
		// ct ^ D.
		state.wordaq = state.wordD | state.wordaq;
		state.wordaq = state.wordat ^ state.wordaq;
		state.wordbx = state.wordaq ^ state.wordbx;
		state.wordaA = state.wordbx ^ state.wordaA;
		state.wordbx = state.wordct ^ state.wordD;
		state.wordbV = state.wordbx ^ state.wordbV;
		state.wordcC = state.wordcC & ~state.wordD;
		state.wordcC = state.wordaU ^ state.wordcC;
		state.wordcC = state.wordL & ~state.wordcC;
		// aU = cq ^ (aQ & ~D), with aQ = h & L. It goes into aY, masked by ab, and into av before
		// aQ is rebuilt.
		state.wordaU = state.wordaQ & ~state.wordD;
		state.wordaU = state.wordcq ^ state.wordaU;
		state.wordaY = state.wordaU ^ state.wordaY;
		state.wordaY = state.wordab & state.wordaY;

		state.wordav = state.wordaU ^ state.wordav;
		state.wordaQ = state.wordaQ & ~state.wordD;
		state.wordaQ = state.wordT & ~state.wordaQ;
		state.wordaQ = state.wordbx ^ state.wordaQ;
		state.wordbh = state.wordD & state.wordbh;
		state.wordbh = state.wordar ^ state.wordbh;
		// ar = T | D replaces the f ^ aG value, which bh has just consumed.
		state.wordar = state.wordT | state.wordD;
		state.wordaY = state.wordar ^ state.wordaY;
		state.wordaf = state.wordD | state.wordaf;
		state.wordaf = state.wordaJ ^ state.wordaf;
		state.wordaf = state.wordL & state.wordaf;
		state.wordaf = state.wordbh ^ state.wordaf;
		state.wordaJ = state.wordD & state.wordaJ;
		state.wordaJ = state.wordau ^ state.wordaJ;
		state.wordaJ = state.wordL & ~state.wordaJ;
		state.wordaJ = state.wordbA ^ state.wordaJ;
		// bA = ab & ~(ca ^ (~T & (ct ^ (cq & ~D)))), and it is later XORed with ba.
		state.wordbA = state.wordcq & ~state.wordD;
		state.wordbA = state.wordct ^ state.wordbA;
		state.wordbA = state.wordbA & ~state.wordT;
		state.wordbA = state.wordca ^ state.wordbA;
		state.wordbA = state.wordab & ~state.wordbA;
		state.wordbR = state.wordD & state.wordbR;
		state.wordbR = state.wordbY ^ state.wordbR;
		state.wordcC = state.wordbR ^ state.wordcC;
		state.wordba = state.wordD & ~state.wordba;
		state.wordba = state.wordbJ ^ state.wordba;
		state.wordcA = state.wordba ^ state.wordcA;
		state.wordba = state.wordat & ~state.wordD;
		state.wordba = state.wordaX ^ state.wordba;
		state.wordba = state.wordba & ~state.wordT;
		state.wordba = state.wordbx ^ state.wordba;
		state.wordbA = state.wordba ^ state.wordbA;
		// ct = at ^ (D | ct) reads ct = h ^ L. B is finished as bV ^ (ab & ~(ct ^ B)).
		state.wordct = state.wordD | state.wordct;
		state.wordct = state.wordat ^ state.wordct;
		state.wordB = state.wordct ^ state.wordB;
		state.wordB = state.wordab & ~state.wordB;
		state.wordB = state.wordbV ^ state.wordB;
		// (h & ~D) ^ h equals h & D, so bV ends as av ^ (ab & (D ^ (h & D & ~T))).
		state.wordbV = state.wordh & ~state.wordD;
		state.wordbV = state.wordh ^ state.wordbV;
		state.wordbV = state.wordbV & ~state.wordT;
		state.wordbV = state.wordD ^ state.wordbV;
		state.wordbV = state.wordab & state.wordbV;
		state.wordbV = state.wordav ^ state.wordbV;
		// cq is reduced to cq & ~D & T, cleared wherever ab is 1, and XORed with aQ.
		state.wordcq = state.wordcq & ~state.wordD;
		state.wordcq = state.wordcq & state.wordT;
		state.wordcq = state.wordab & ~state.wordcq;
		state.wordcq = state.wordaQ ^ state.wordcq;
		// aQ = be & aP & ~bC. cD and aw both take it, each is ORed with cF, and their sum is
		// accumulated into x.
		state.wordaQ = state.wordaP & ~state.wordbC;
		state.wordaQ = state.wordbe & state.wordaQ;
		state.wordcD = state.wordaQ ^ state.wordcD;
		state.wordcD = state.wordcF | state.wordcD;
		state.wordcD = state.wordaV ^ state.wordcD;
		state.wordcD = state.wordcD & ~state.wordbK;
		state.wordaw = state.wordaQ ^ state.wordaw;
		state.wordaw = state.wordcF | state.wordaw;
		state.wordaw = state.wordaH ^ state.wordaw;
		state.wordcD = state.wordaw ^ state.wordcD;
		state.wordx = state.wordcD ^ state.wordx;
		// aN, still holding the bY ^ f value formed in the H/f block, is rewritten as H & ~aN as
		// the final step.
		state.wordaN = state.wordH & ~state.wordaN;
	}
}
