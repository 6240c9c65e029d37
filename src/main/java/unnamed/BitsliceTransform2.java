/*
 * Updates a CipherState in place through a fixed sequence of bitwise AND, OR, XOR and AND-NOT
 * steps, as one implementation of BlockTransform. Many state fields serve as scratch wires that
 * are reassigned several times, so each read sees whatever the nearest earlier step left there,
 * and the order of the assignments cannot change without changing the result. Only bitwise
 * operators are used, so each bit position of the words is computed independently of its
 * neighbours, and every bit lane runs the same boolean circuit on its own data. The state object
 * is shared by reference with whoever constructed this transform, and every value written stays in
 * its fields after the method returns.
 */
package unnamed;

/**
 * Package-private and final, with the CipherState reference as its only data, so instances built
 * on the same state read and write the same wires.
 */
final class BitsliceTransform2 implements BlockTransform {
    /**
     * The constructor stores this reference without copying it, so each assignment in transform
     * lands in this object and is what any later user of the same CipherState reads.
     */
    private final CipherState state;

    BitsliceTransform2(CipherState state) {
        // A null state is accepted here, and the failure only appears as a NullPointerException on
        // the first field access once transform runs.
        this.state = state;
    }

    // Mixes the bitsliced wires held in the shared state; the buffers are not read or written here.
    @Override
    public final void transform(byte[] input, byte[] output) {
        // This step and the next three rebuild wap as (((wap & ~wI) ^ wbJ) | wbb) ^ war. In one
        // lane with wap=1, wI=0, wbJ=1, wbb=0, war=1 the steps give 1&1=1, then 1^1=0, then 0|0=0,
        // then 0^1=1.
        state.wap &= ~state.wI;
        state.wap = state.wbJ ^ state.wap;
        state.wap = state.wbb | state.wap;
        state.wap = state.war ^ state.wap;
        // wam absorbs the fresh wap by XOR, and wT then absorbs the updated wam. Swapping these
        // two lines would feed wT the old wam instead.
        state.wam = state.wap ^ state.wam;
        state.wT = state.wam ^ state.wT;
        // wbk is rebuilt from its own previous value. The OR with wI still sees the entry value of
        // wI, because wI is not reassigned until it absorbs wav much further down.
        state.wbk = state.wc | state.wbk;
        state.wbk = state.waQ ^ state.wbk;
        state.wbk = state.wbk | state.wI;
        state.wbk = state.wbW ^ state.wbk;
        // waS takes in the new wbk, is masked by wk and mixed with wbL, and the result is XORed
        // into wR. wR is not read again until it gates wcf near the end, so that gate sees this
        // update.
        state.waS = state.wbk ^ state.waS;
        state.waS = state.wk & state.waS;
        state.waS = state.wbL ^ state.waS;
        state.wR = state.waS ^ state.wR;
        // The updated waA is folded into wE. From here on every read of wE sees this version,
        // until wE absorbs wci in the second half of the method.
        state.waA = state.wbm ^ state.waA;
        state.wE = state.waA ^ state.wE;
        // waA is reused as a scratch wire holding wE & wa, and the next lines derive masks from it
        // against wak and wac. In a lane with wE=1, wa=1, wak=0, wac=1: waA=1, wbm=0&~1=0, waS=0,
        // wbL=wac&~0=1, wbk=1&1=1.
        state.waA = state.wE & state.wa;
        state.wbm = state.wak & ~state.waA;
        state.waS = state.wak & state.waA;
        // Gives the same value waS received on the line before. The two are kept apart because waS
        // later absorbs ws, while wbL is first narrowed by wac.
        state.wbL = state.wak & state.waA;
        state.wbL = state.wac & ~state.wbL;
        state.wbk = state.wac & state.waA;
        // waA equals wE & wa at this point, so wa & ~waA reduces to wa & ~wE. waQ, wam and wap
        // read this first value of wbW before wbW is overwritten with wak & ~wbW.
        state.wbW = state.wa & ~state.waA;
        state.waQ = state.wak & ~state.wbW;
        state.wam = state.wak & ~state.wbW;
        state.wam = state.wE ^ state.wam;
        state.wap = state.wak & ~state.wbW;
        state.wap = state.waA ^ state.wap;
        state.wap = state.wap | state.wac;
        state.wbW = state.wak & ~state.wbW;
        // This war is built from wE, wce, wch and wM, and is consumed only by the wbJ chain below.
        // After that war is overwritten with a new expression.
        state.war = state.wE | state.wce;
        state.war = state.wch ^ state.war;
        state.war = state.war ^ state.wM;
        // wbJ ends as ((((wbe & ~wE) & wM) ^ wch) & ~wg) ^ war. In any lane where wg is set the
        // masked part drops out, and wbJ simply equals war.
        state.wbJ = state.wbe & ~state.wE;
        state.wbJ = state.wbJ & state.wM;
        state.wbJ = state.wch ^ state.wbJ;
        state.wbJ = state.wbJ & ~state.wg;
        state.wbJ = state.war ^ state.wbJ;
        state.war = state.wce & ~state.wE;
        state.war = state.wah ^ state.war;
        state.war = state.war & state.wM;
        // waT = wE | wa feeds two derived wires. The two steps on waJ reduce to waT | wak, so waJ
        // ends as wac & ~(wE | wa | wak).
        state.waT = state.wE | state.wa;
        state.waJ = state.wak & ~state.waT;
        state.waJ = state.waT ^ state.waJ;
        state.waJ = state.wac & ~state.waJ;
        // wbh is first wE ^ (wak & waT), is folded into wbk, and is only then masked by wac.
        // Because it is read into wbk before the mask, wbk carries the unmasked form.
        state.wbh = state.wak & state.waT;
        state.wbh = state.wE ^ state.wbh;
        state.wbk = state.wbh ^ state.wbk;
        state.wbk = state.wM | state.wbk;
        state.wbh = state.wac & state.wbh;
        state.wcg = state.waT | state.wac;
        // wbm is updated from the old waT before waT itself is replaced by wbm ^ wac, so these two
        // lines cannot swap.
        state.wbm = state.waT ^ state.wbm;
        state.waT = state.wbm ^ state.wac;
        // ws = wE & ~wa mirrors the earlier wa & ~wE. It is combined into wbW, wbA, waS and wbm
        // below before being narrowed to wak & ws.
        state.ws = state.wE & ~state.wa;
        state.wbW = state.ws ^ state.wbW;
        state.wbW = state.wbW & ~state.wac;
        state.wbW = state.wbX ^ state.wbW;
        state.wbA = state.ws ^ state.wak;
        state.wbh = state.wbA ^ state.wbh;
        state.wbA = state.ws & ~state.wac;
        state.wbA = state.wbm ^ state.wbA;
        state.wbA = state.wM | state.wbA;
        state.waS = state.ws ^ state.waS;
        state.wbm = state.wak & state.ws;
        state.wbm = state.waA ^ state.wbm;
        state.wbm = state.wac & ~state.wbm;
        state.wbm = state.waS ^ state.wbm;
        state.wbm = state.wbm & ~state.wM;
        state.wbm = state.waT ^ state.wbm;
        state.ws = state.wak & state.ws;
        // waT is reassigned to wE ^ wa. ws then becomes waT ^ (wak & ws), and the same waT also
        // drives waS and waV through wak.
        state.waT = state.wE ^ state.wa;
        state.ws = state.waT ^ state.ws;
        state.wap = state.ws ^ state.wap;
        state.wap = state.wap & ~state.wM;
        state.waS = state.wak & state.waT;
        state.waS = state.waA ^ state.waS;
        state.waV = state.wak & ~state.waT;
        state.waV = state.waA ^ state.waV;
        // These two steps reduce to waA = wai & wE, since wai ^ (wai & ~wE) keeps only the bits
        // where wE is set. The value is then masked by wM.
        state.waA = state.wai & ~state.wE;
        state.waA = state.wai ^ state.waA;
        state.waA = state.waA & state.wM;
        // The XOR with wE, the mask by ~wg and the second XOR with wE form a select: where wg is
        // 1, waA becomes wE, and where wg is 0, it keeps wai & wE & wM. For a lane with wg=0,
        // wE=1, wai=1, wM=0 the steps give 0, then 1^0=1, then 1&1=1, then 1^1=0.
        state.waA = state.wE ^ state.waA;
        state.waA = state.waA & ~state.wg;
        state.waA = state.wE ^ state.waA;
        state.waA = state.wo & ~state.waA;
        // wbR = wa & ~wE equals the value wbW held right after it was derived from waA. wbW has
        // since been overwritten, so the expression is rebuilt here.
        state.wbR = state.wa & ~state.wE;
        state.wbO = state.wak & state.wbR;
        state.wao = state.wac & ~state.wbO;
        state.wao = state.wam ^ state.wao;
        state.wao = state.wM | state.wao;
        state.wao = state.wbh ^ state.wao;
        state.wbO = state.wac & state.wbO;
        state.wbO = state.waV ^ state.wbO;
        state.waV = state.wak & state.wbR;
        state.waV = state.waT ^ state.waV;
        state.wbL = state.waV ^ state.wbL;
        state.wbL = state.wM | state.wbL;
        // After the two steps waV is wbR & ~wak, because x ^ (wak & x) clears the lanes where wak
        // is set. It is then masked by wac and XORed with ws.
        state.waV = state.wak & state.wbR;
        state.waV = state.wbR ^ state.waV;
        state.waV = state.wac & state.waV;
        state.waV = state.ws ^ state.waV;
        state.wbA = state.waV ^ state.wbA;
        state.wbA = state.wU & state.wbA;
        state.wbA = state.wao ^ state.wbA;
        // wbr absorbs wbA, and the next three lines use the new wbr at once. wcf is ORed with it,
        // way loses every bit set in it, and wbA is reset to wbr | wcb.
        state.wbr = state.wbA ^ state.wbr;
        state.wcf = state.wbr | state.wcf;
        state.way = state.way & ~state.wbr;
        state.wbA = state.wbr | state.wcb;
        // This second wao chain is masked by wU, XORed with wbm and then folded into wj. wj is the
        // pivot of the block that follows, combined with wbE, wbl and waL.
        state.wao = state.wac & state.wbR;
        state.wao = state.wbX ^ state.wao;
        state.wao = state.wao & ~state.wM;
        state.wao = state.wbO ^ state.wao;
        state.wao = state.wU & ~state.wao;
        state.wao = state.wbm ^ state.wao;
        state.wj = state.wao ^ state.wj;
        // wbm and wbO receive the same value, wj & wbE & ~wbl, and grow apart later: wbm absorbs
        // waw, while wbO absorbs wbV.
        state.wao = state.wj & state.wbE;
        state.wbm = state.wao & ~state.wbl;
        state.wbO = state.wao & ~state.wbl;
        state.wbH = state.wao ^ state.wbH;
        // With wao now wj & ~wbE, the two steps on wbX reduce to wao & wbl. waV = wao ^ wbl is
        // taken from the same wao before wao is masked by waL.
        state.wao = state.wj & ~state.wbE;
        state.wbX = state.wao & ~state.wbl;
        state.wbX = state.wao ^ state.wbX;
        state.waV = state.wao ^ state.wbl;
        state.ws = state.waL & ~state.waV;
        state.waT = state.waL & state.waV;
        state.waT = state.wbH ^ state.waT;
        state.wao = state.wao & state.waL;
        state.wao = state.wbX ^ state.wao;
        // wbX is reused for wbE ^ wj. wbH keeps its lanes outside waL, and wbV absorbs it before
        // waL masks wbV for wbh and wam.
        state.wbX = state.wbE ^ state.wj;
        state.wbH = state.wbX & ~state.waL;
        state.wbV = state.wbX ^ state.wbV;
        state.wbh = state.waL & state.wbV;
        state.wam = state.waL & ~state.wbV;
        state.wam = state.wj ^ state.wam;
        // waw = wbE | wj and wbu = waw & ~wj, which is wbE & ~wj. wci must absorb wbu before wbu
        // is replaced by (wci & waL) ^ wj.
        state.waw = state.wbE | state.wj;
        state.wbu = state.waw & ~state.wj;
        state.wbN = state.waL | state.wbu;
        state.wbN = state.waV ^ state.wbN;
        state.wci = state.wbu ^ state.wci;
        state.wbu = state.wci & state.waL;
        state.wbu = state.wj ^ state.wbu;
        state.wci = state.wci & state.waL;
        state.wbm = state.waw ^ state.wbm;
        state.wci = state.wbm ^ state.wci;
        state.waI = state.waw ^ state.waI;
        state.waI = state.waI & ~state.waL;
        // wbm is restarted as (wj & ~wbl) ^ wbE, cleared where waL is set and XORed with wbV. The
        // value it took from waw had already been folded into wci.
        state.wbm = state.wj & ~state.wbl;
        state.wbm = state.wbE ^ state.wbm;
        state.wbm = state.wbm & ~state.waL;
        state.wbm = state.wbV ^ state.wbm;
        state.wbV = state.wbE & ~state.wj;
        state.wbO = state.wbV ^ state.wbO;
        state.ws = state.wbO ^ state.ws;
        state.wbO = state.wbV & ~state.wbl;
        state.wbO = state.waw ^ state.wbO;
        state.wbh = state.wbO ^ state.wbh;
        state.wbH = state.wbO ^ state.wbH;
        state.wbV = state.wbV & ~state.wbl;
        state.wbV = state.wj ^ state.wbV;
        state.wcc = state.wbV ^ state.wcc;
        // wbV is reused for (waL | (wj ^ wbl)) ^ wbX, with wbX still holding wbE ^ wj.
        state.wbV = state.wj ^ state.wbl;
        state.wbV = state.waL | state.wbV;
        state.wbV = state.wbX ^ state.wbV;
        state.waQ = state.wbR ^ state.waQ;
        state.waQ = state.wac & state.waQ;
        state.waQ = state.waS ^ state.waQ;
        state.wap = state.waQ ^ state.wap;
        // The three steps on waQ form a select on wM: where wM is 1, waQ becomes wbw, and where wM
        // is 0, it becomes wE. The result is then ORed with wg. For a lane with wM=0, wbw=1, wE=0
        // the steps give 1^0=1, then 1&1=1, then 1^1=0, which is wE.
        state.waQ = state.wbw ^ state.wE;
        state.waQ = state.waQ & ~state.wM;
        state.waQ = state.wbw ^ state.waQ;
        state.waQ = state.wg | state.waQ;
        // wbw is overwritten with wai & ~wE only after the select above has read its old value.
        state.wbw = state.wai & ~state.wE;
        state.wan = state.wbw ^ state.wan;
        state.wan = state.wg | state.wan;
        state.waS = state.wbw & state.wM;
        state.waS = state.wch ^ state.waS;
        state.waS = state.wg | state.waS;
        state.waS = state.wbw ^ state.waS;
        state.waS = state.wo & state.waS;
        state.waS = state.wbJ ^ state.waS;
        // waS, finished by XOR with wH, becomes the control wire for the next block, where it is
        // combined with wP, waf and wd into many masks.
        state.waS = state.waS ^ state.wH;
        state.wci = state.wci & ~state.waS;
        state.wci = state.wbH ^ state.wci;
        // wbJ takes waf & wbH while wbH is still waS & ~wP. wbH then changes to wbH ^ waf and
        // passes that into wn, so reversing these lines would give wbJ a different input.
        state.wbH = state.waS & ~state.wP;
        state.wbJ = state.waf & state.wbH;
        state.wbH = state.wbH ^ state.waf;
        state.wn = state.wbH ^ state.wn;
        state.wcc = state.wcc | state.waS;
        // wbH is reassigned to wP | waS. waf & ~wbH is taken twice, into wbw and into wbR, because
        // wbw is further combined with waS and wd.
        state.wbH = state.wP | state.waS;
        state.wbw = state.waf & ~state.wbH;
        state.wbw = state.waS ^ state.wbw;
        state.wbw = state.wbw & state.wd;
        state.wch = state.waf & state.wbH;
        state.wbR = state.waf & ~state.wbH;
        state.wbX = state.wd & ~state.wbR;
        // wby is read into wbX here, before it is overwritten with wbH & ~waS.
        state.wbX = state.wby ^ state.wbX;
        state.wby = state.wbH & ~state.waS;
        state.wbO = state.wbH ^ state.waf;
        state.waw = state.wd | state.wbO;
        state.wbB = state.wbH ^ state.wbB;
        state.wbw = state.wbB ^ state.wbw;
        // wbB was just read into wbw and now holds waS & wP, so wbI = waS & ~wbB equals waS & ~wP.
        state.wbB = state.waS & state.wP;
        state.waV = state.wd | state.wbB;
        state.waW = state.wbB ^ state.waf;
        state.waW = state.waW ^ state.wd;
        state.wbI = state.waS & ~state.wbB;
        state.wbJ = state.wbI ^ state.wbJ;
        state.wau = state.wbI ^ state.wau;
        state.wau = state.wd | state.wau;
        state.wau = state.waf ^ state.wau;
        state.wbU = state.wbI ^ state.wbU;
        state.wbI = state.wd & ~state.wbU;
        // wbc = wP ^ waS feeds wch, wbZ and wbU through waf before it is replaced by waf & ~wbc.
        state.wbc = state.wP ^ state.waS;
        state.wch = state.wbc ^ state.wch;
        state.wch = state.wd | state.wch;
        state.wbZ = state.waf & state.wbc;
        state.wbZ = state.wbB ^ state.wbZ;
        state.wbZ = state.wbZ & ~state.wd;
        state.wbZ = state.wbU ^ state.wbZ;
        state.wbU = state.waf & state.wbc;
        state.wbU = state.wby ^ state.wbU;
        state.wbU = state.wd & ~state.wbU;
        state.wbc = state.waf & ~state.wbc;
        state.wbc = state.wbH ^ state.wbc;
        state.wbc = state.wd | state.wbc;
        state.wbc = state.wbR ^ state.wbc;
        state.waB = state.waS ^ state.waB;
        state.wch = state.waB ^ state.wch;
        state.wbx = state.waB ^ state.wbx;
        state.wbu = state.waS | state.wbu;
        state.wbu = state.wao ^ state.wbu;
        state.wao = state.wd & ~state.waS;
        state.wao = state.wbJ ^ state.wao;
        state.ws = state.ws & ~state.waS;
        state.ws = state.waT ^ state.ws;
        state.wam = state.wam & ~state.waS;
        state.wam = state.wbV ^ state.wam;
        // The two steps give wbV = waS | waf, since waS ^ (waf & ~waS) sets every lane where
        // either input is set.
        state.wbV = state.waf & ~state.waS;
        state.wbV = state.waS ^ state.wbV;
        state.wbU = state.wbV ^ state.wbU;
        state.wbV = state.wd | state.wbV;
        state.wbh = state.wbh & ~state.waS;
        state.wbh = state.wbm ^ state.wbh;
        state.waI = state.waS | state.waI;
        state.waI = state.wbN ^ state.waI;
        // wbN is reused for (wax & ~wE) ^ wah. wah then takes the mask by wM and wat absorbs wbN
        // before wbN is reassigned, so these lines keep their order.
        state.wbN = state.wax & ~state.wE;
        state.wbN = state.wah ^ state.wbN;
        state.wah = state.wbN & state.wM;
        state.wat = state.wbN ^ state.wat;
        state.wbN = state.wbe & ~state.wE;
        state.wbN = state.wce ^ state.wbN;
        state.wah = state.wbN ^ state.wah;
        state.wah = state.wg | state.wah;
        // wax is narrowed from its own value, which was last read into wbN above, then XORed with
        // wbe and masked by wM.
        state.wax = state.wax & ~state.wE;
        state.wax = state.wbe ^ state.wax;
        state.wax = state.wax & state.wM;
        // wce is reassigned to wE ^ wak; its previous value was last read into wbN above. The new
        // value is folded into wcg and waJ.
        state.wce = state.wE ^ state.wak;
        state.wcg = state.wce ^ state.wcg;
        state.wbL = state.wcg ^ state.wbL;
        state.waJ = state.wce ^ state.waJ;
        state.wbk = state.waJ ^ state.wbk;
        state.wbk = state.wU & ~state.wbk;
        state.wbk = state.wap ^ state.wbk;
        // wl absorbs (wU & ~(waJ ^ wbk)) ^ wap. wbk is then restarted as (wE | wai) ^ waO and
        // XORed into both war and wax.
        state.wl = state.wbk ^ state.wl;
        state.wbk = state.wE | state.wai;
        state.wbk = state.waO ^ state.wbk;
        state.war = state.wbk ^ state.war;
        state.wax = state.wbk ^ state.wax;
        state.wah = state.wax ^ state.wah;
        // wax is rebuilt as (wE | wai) ^ ww, cleared where wM is set, ORed with wg and XORed with
        // war. It finally becomes wo & ~wax, keeping only lanes where wo is set and wax is clear.
        state.wax = state.wE | state.wai;
        state.wax = state.ww ^ state.wax;
        state.wax = state.wax & ~state.wM;
        state.wax = state.wg | state.wax;
        state.wax = state.war ^ state.wax;
        state.wax = state.wo & ~state.wax;
        state.war = state.wE | state.wbe;
        state.war = state.wM & state.war;
        state.war = state.wbN ^ state.war;
        state.waQ = state.war ^ state.waQ;
        state.waA = state.waQ ^ state.waA;
        // wD absorbs waA and is read at once. waA becomes wT ^ wD, using the wT updated at the
        // top, and waR is ORed with wD.
        state.wD = state.waA ^ state.wD;
        state.waA = state.wT ^ state.wD;
        state.waR = state.wD | state.waR;
        state.waR = state.wav ^ state.waR;
        // wav takes waR & ~wbr before waR is replaced by wbr & ~waR. Both then absorb the new wbj:
        // wav feeds wI, and waR feeds wbT.
        state.wav = state.waR & ~state.wbr;
        state.waR = state.wbr & ~state.waR;
        state.wbj = state.wbj & ~state.wD;
        state.wbj = state.wbg ^ state.wbj;
        state.wav = state.wbj ^ state.wav;
        // wI absorbs wav here. Its earlier reads, including the first step of the method, saw the
        // entry value.
        state.wI = state.wav ^ state.wI;
        state.waR = state.wbj ^ state.waR;
        state.wbT = state.waR ^ state.wbT;
        state.wbP = state.wbP & ~state.wD;
        state.wbP = state.waH ^ state.wbP;
        state.waH = state.wbP & ~state.wbr;
        state.wbP = state.wbr & ~state.wbP;
        // The next lines take three AND combinations of wT and wD. waR and wbN both hold wT & ~wD,
        // wbg holds wT & wD, and waQ and wbP both hold wD & ~wT. For wbN, (wD | wT) & ~wD drops
        // the wD lanes and leaves wT & ~wD.
        state.waR = state.wT & ~state.wD;
        // wbj and wav receive the same value, waR & ~wL, and later each absorbs a different term.
        state.wbj = state.waR & ~state.wL;
        state.wav = state.waR & ~state.wL;
        state.wbg = state.wT & state.wD;
        state.waQ = state.wD & ~state.wbg;
        state.war = state.wL | state.waQ;
        state.wbN = state.wD | state.wT;
        state.wbN = state.wbN & ~state.wD;
        state.wbd = state.wD | state.wbd;
        state.wbd = state.wbq ^ state.wbd;
        state.waH = state.wbd ^ state.waH;
        // wak absorbs waH here. Every earlier step that read wak used its entry value.
        state.wak = state.waH ^ state.wak;
        state.wbP = state.wbd ^ state.wbP;
        state.waa = state.wbP ^ state.waa;
        state.wbP = state.wD & ~state.wT;
        state.wbs = state.wE ^ state.wbs;
        state.waq = state.wbs ^ state.waq;
        state.waq = state.waq & ~state.wM;
        state.waq = state.wbW ^ state.waq;
        state.waq = state.wU & state.waq;
        state.waq = state.wbL ^ state.waq;
        state.waj = state.waq ^ state.waj;
        state.waq = state.wF | state.waj;
        state.wbL = state.wp & ~state.waj;
        state.wbW = state.wp & ~state.waj;
        state.wbs = state.wp & state.waj;
        state.wbs = state.wF & ~state.wbs;
        state.wbD = state.waj ^ state.wbD;
        // wbd = waj & ~wx, so wbq = waj & ~wbd reduces to waj & wx, the same value wap receives a
        // few lines later.
        state.wbd = state.waj & ~state.wx;
        state.waH = state.wp & state.wbd;
        state.wbq = state.waj & ~state.wbd;
        state.wbk = state.wF & ~state.wbq;
        // The two steps give waO = wbd | wp, because wbd ^ (wp & ~wbd) adds the wp lanes outside
        // wbd.
        state.waO = state.wp & ~state.wbd;
        state.waO = state.wbd ^ state.waO;
        state.wap = state.waj & state.wx;
        state.waJ = state.wap ^ state.wp;
        state.waq = state.waJ ^ state.waq;
        state.waJ = state.waJ & state.wF;
        // wp & waj is computed here into wce and later twice into wbd, and each copy feeds a
        // different chain.
        state.wce = state.wp & state.waj;
        state.wcg = state.wp & ~state.waj;
        state.wcg = state.wcg & state.wF;
        state.wcg = state.wbK ^ state.wcg;
        state.wcg = state.wh & ~state.wcg;
        state.wbK = state.wp & ~state.waj;
        state.wbK = state.wbd ^ state.wbK;
        state.wbd = state.wp & state.waj;
        state.wbd = state.wap ^ state.wbd;
        state.wbm = state.wbd & state.wF;
        // The two steps reduce waT to wbd & wF, the same value wbm took just before. waT is then
        // masked by wh and ORed with wN.
        state.waT = state.wbd & ~state.wF;
        state.waT = state.wbd ^ state.waT;
        state.waT = state.wh & state.waT;
        state.waT = state.wN | state.waT;
        state.wbd = state.wp & state.waj;
        state.wbJ = state.wp & ~state.waj;
        state.wbJ = state.wap ^ state.wbJ;
        state.wbJ = state.wbJ & state.wF;
        state.wbJ = state.wbD ^ state.wbJ;
        state.wbJ = state.wh & state.wbJ;
        // wbD is overwritten with wx ^ waj. Its earlier value, which had absorbed waj, was last
        // read into wbJ just above.
        state.wbD = state.wx ^ state.waj;
        state.wbd = state.wbD ^ state.wbd;
        state.wbd = state.wbd & ~state.wF;
        state.wbd = state.wbK ^ state.wbd;
        state.wap = state.wp & ~state.wbD;
        state.wap = state.wap & state.wF;
        state.wbL = state.wbD ^ state.wbL;
        state.wbm = state.wbL ^ state.wbm;
        state.wbm = state.wh & state.wbm;
        state.wbm = state.waq ^ state.wbm;
        state.waJ = state.wbD ^ state.waJ;
        state.wbG = state.waJ ^ state.wbG;
        state.waJ = state.waj & ~state.wbg;
        // wbD becomes wx & ~waj. Later wbD | waj therefore equals wx | waj, and wbD ^ (wp & wbD)
        // gives wbJ = wx & ~waj & ~wp.
        state.wbD = state.wx & ~state.waj;
        state.waq = state.wF & ~state.wbD;
        state.waq = state.wbK ^ state.waq;
        state.waq = state.wh & state.waq;
        state.wbW = state.wbD ^ state.wbW;
        state.wbK = state.wF & ~state.wbW;
        state.wbK = state.wbq ^ state.wbK;
        state.waq = state.wbK ^ state.waq;
        state.waq = state.waq & ~state.wN;
        state.waq = state.wbm ^ state.waq;
        // wY absorbs the finished waq. wac and wG receive their XOR updates from the same block a
        // few lines on.
        state.wY = state.waq ^ state.wY;
        state.wbW = state.wF & ~state.wbW;
        state.wbW = state.waO ^ state.wbW;
        state.wcg = state.wbW ^ state.wcg;
        state.wbW = state.wbD | state.waj;
        state.wce = state.wbW ^ state.wce;
        state.wbs = state.wce ^ state.wbs;
        state.wbs = state.wh & state.wbs;
        state.wbs = state.wbk ^ state.wbs;
        state.wbs = state.wbs | state.wN;
        state.wbs = state.wbG ^ state.wbs;
        state.wbs = state.wbs ^ state.wC;
        state.waH = state.wbW ^ state.waH;
        state.wap = state.waH ^ state.wap;
        state.wbJ = state.wap ^ state.wbJ;
        state.wbJ = state.wbJ & ~state.wN;
        state.wbJ = state.wcg ^ state.wbJ;
        state.wac = state.wbJ ^ state.wac;
        state.wbJ = state.wp & state.wbD;
        state.wbJ = state.wbD ^ state.wbJ;
        state.wbJ = state.wh & ~state.wbJ;
        state.wbJ = state.wbd ^ state.wbJ;
        state.waT = state.wbJ ^ state.waT;
        state.wG = state.waT ^ state.wG;
        // wbe is narrowed from its own previous value, which was last read into war and wbN. It
        // ends XORed into wax and then into wad.
        state.wbe = state.wbe & ~state.wE;
        state.wbe = state.wai ^ state.wbe;
        state.wbe = state.wbe & state.wM;
        state.wbe = state.wg | state.wbe;
        state.wbe = state.wat ^ state.wbe;
        state.wax = state.wbe ^ state.wax;
        // wad absorbs wax and is applied at once: wW loses the lanes set in wad, and waN becomes
        // wad & ~waN.
        state.wad = state.wax ^ state.wad;
        state.wW = state.wW & ~state.wad;
        state.waN = state.wad & ~state.waN;
        state.wax = state.wE | state.wai;
        state.wax = state.wM & ~state.wax;
        state.wan = state.wax ^ state.wan;
        state.wan = state.wo & state.wan;
        state.wan = state.wah ^ state.wan;
        state.wZ = state.wan ^ state.wZ;
        state.wbM = state.wZ ^ state.wbM;
        // wan = wf | wZ. wah takes wB | wan | wbr before wan is widened by wB.
        state.wan = state.wf | state.wZ;
        state.wah = state.wB | state.wan;
        state.wah = state.wbr | state.wah;
        state.wan = state.wB | state.wan;
        // wax = wZ & ~wf, so wbJ = wZ & ~wax is wZ & wf and wap = wf ^ wZ. Once wax is reassigned
        // to wf & ~wZ, wcg = wax | wZ equals wf | wZ.
        state.wax = state.wZ & ~state.wf;
        state.wbe = state.wax & ~state.wB;
        state.wat = state.wax & ~state.wbr;
        state.waT = state.wax ^ state.wB;
        state.waT = state.waT ^ state.wbr;
        state.wbJ = state.wZ & ~state.wax;
        state.wbd = state.wbr | state.wbJ;
        state.wbd = state.wZ ^ state.wbd;
        state.wbD = state.wbJ ^ state.wB;
        state.wbD = state.wbD & ~state.wbr;
        state.wbD = state.wcb ^ state.wbD;
        state.wan = state.wbJ ^ state.wan;
        state.wan = state.wan & ~state.wbr;
        state.wan = state.wZ ^ state.wan;
        state.wbJ = state.wax & ~state.wB;
        state.wcb = state.wB | state.wax;
        state.way = state.wcb ^ state.way;
        state.wcb = state.wZ & ~state.wB;
        state.wcg = state.wZ & state.wf;
        state.wap = state.wf ^ state.wZ;
        // waH is formed twice from wap & ~wB. The first copy, XORed with wcg (then wZ & wf), goes
        // into wcf; the second, XORed with wax, stays in waH.
        state.waH = state.wap & ~state.wB;
        state.waH = state.wcg ^ state.waH;
        state.wcf = state.waH ^ state.wcf;
        state.waH = state.wap & ~state.wB;
        state.waH = state.wax ^ state.waH;
        state.wcb = state.wap ^ state.wcb;
        state.wcb = state.wbr | state.wcb;
        state.wax = state.wf & ~state.wZ;
        state.wcg = state.wB | state.wax;
        state.wcg = state.wap ^ state.wcg;
        state.wcb = state.wcg ^ state.wcb;
        state.wcg = state.wB | state.wax;
        state.wcg = state.wf ^ state.wcg;
        state.wbW = state.wbr | state.wcg;
        state.wat = state.wcg ^ state.wat;
        state.wcg = state.wax | state.wZ;
        // wcg & ~wB is computed three times into wbG. Each time wbG is passed on before the next
        // recomputation overwrites it: first to wbA and wah, then to wbW, then into its own final
        // value.
        state.wbG = state.wcg & ~state.wB;
        state.wbA = state.wbG ^ state.wbA;
        state.wah = state.wbG ^ state.wah;
        state.wbG = state.wcg & ~state.wB;
        state.wbG = state.wZ ^ state.wbG;
        state.wbW = state.wbG ^ state.wbW;
        state.wbG = state.wcg & ~state.wB;
        state.wbG = state.wap ^ state.wbG;
        state.wbG = state.wbr | state.wbG;
        state.wbJ = state.wcg ^ state.wbJ;
        state.wbG = state.wbJ ^ state.wbG;
        state.wbJ = state.wax & ~state.wB;
        state.wbJ = state.wap ^ state.wbJ;
        state.wbJ = state.wbr | state.wbJ;
        state.wbJ = state.wbM ^ state.wbJ;
        state.wbe = state.wax ^ state.wbe;
        state.wbe = state.wbe ^ state.wbr;
        // wb and then wz each become their own complement masked by another wire: wb = wr & ~wb,
        // then wz = wb & ~wz, then wz = wH & ~wz. Each step reads the value left by the one
        // before.
        state.wb = state.wr & ~state.wb;
        state.wz = state.wb & ~state.wz;
        state.wz = state.wH & ~state.wz;
        state.waC = state.wz ^ state.waC;
        state.waC = state.waC | state.wal;
        state.waC = state.waZ ^ state.waC;
        state.wm = state.waC ^ state.wm;
        state.waC = state.wm & ~state.waX;
        state.waC = state.waC & ~state.wK;
        state.waZ = state.wm & state.we;
        state.waZ = state.wu ^ state.waZ;
        state.wz = state.we ^ state.wm;
        // The two steps give wH = wbi | wm, because wbi ^ (wm & ~wbi) adds the wm lanes outside
        // wbi. wH is then ORed with wK.
        state.wH = state.wm & ~state.wbi;
        state.wH = state.wbi ^ state.wH;
        state.wH = state.wH | state.wK;
        state.wb = state.wm & state.we;
        state.wb = state.was ^ state.wb;
        // was is read into wb just before it is rebuilt as (wm & ~wbQ) ^ wbi.
        state.was = state.wm & ~state.wbQ;
        state.was = state.wbi ^ state.was;
        state.wr = state.was | state.wK;
        state.wr = state.wz ^ state.wr;
        state.was = state.was | state.wK;
        state.was = state.wb ^ state.was;
        state.was = state.wC | state.was;
        state.wb = state.wm & ~state.wu;
        state.wb = state.waU ^ state.wb;
        state.wH = state.wb ^ state.wH;
        state.wba = state.wm & state.wba;
        state.wba = state.wK | state.wba;
        state.wb = state.wm & ~state.we;
        state.wb = state.wbQ ^ state.wb;
        state.wba = state.wb ^ state.wba;
        state.was = state.wba ^ state.was;
        state.wbz = state.wm & ~state.wbz;
        state.wbz = state.waX ^ state.wbz;
        state.waC = state.wbz ^ state.waC;
        state.wbz = state.wm & ~state.wbQ;
        state.wbz = state.wbz & ~state.wK;
        state.wbz = state.waZ ^ state.wbz;
        state.wbz = state.wbz & ~state.wC;
        state.wbz = state.wr ^ state.wbz;
        // wbQ is narrowed only after its earlier reads into was and wbz. The result passes to waz
        // and, further down, to waK.
        state.wbQ = state.wm & state.wbQ;
        state.wbQ = state.wbi ^ state.wbQ;
        state.waz = state.wbQ ^ state.waz;
        state.waz = state.wC | state.waz;
        state.waz = state.wH ^ state.waz;
        // wal absorbs (wag & ~waz) ^ was. Its lanes then drive the block below, together with wF,
        // wN, wad and wV.
        state.wH = state.wag & ~state.waz;
        state.wH = state.was ^ state.wH;
        state.wal = state.wH ^ state.wal;
        // wH = wF & ~wal makes waX = wF & ~wH equal to wF & wal. Both are then combined with wN
        // into wbi, wr, waZ and wba.
        state.wH = state.wF & ~state.wal;
        state.wbi = state.wN & ~state.wH;
        state.wr = state.wH ^ state.wN;
        state.wr = state.wr & ~state.wad;
        state.waZ = state.wN & state.wH;
        state.waZ = state.waZ & ~state.wad;
        state.waZ = state.wH ^ state.waZ;
        state.waX = state.wF & ~state.wH;
        state.wba = state.wN & ~state.waX;
        state.wba = state.waX ^ state.wba;
        state.waX = state.wN & ~state.waX;
        state.waX = state.wad | state.waX;
        state.wb = state.wN & ~state.wH;
        // waU = wal ^ wF is read into wz, wbM, wap and wbi before it is replaced by (wN & ~waU) ^
        // wH.
        state.waU = state.wal ^ state.wF;
        state.wz = state.wN & state.waU;
        state.wz = state.wH ^ state.wz;
        state.wbM = state.wN & state.waU;
        state.wap = state.waU ^ state.wN;
        state.wap = state.wap & ~state.wad;
        state.wbi = state.waU ^ state.wbi;
        state.waX = state.wbi ^ state.waX;
        state.waU = state.wN & ~state.waU;
        state.waU = state.wH ^ state.waU;
        state.wW = state.waU ^ state.wW;
        state.wW = state.wV & ~state.wW;
        state.waU = state.wal & state.wF;
        state.waU = state.wN & state.waU;
        state.waU = state.wF ^ state.waU;
        state.waU = state.wad | state.waU;
        state.wH = state.wN & ~state.wal;
        state.waU = state.wH ^ state.waU;
        state.wbu = state.wal & ~state.wbu;
        state.wbu = state.wam ^ state.wbu;
        // wm takes its second XOR update, from wbu. Every read of wm above saw the value set by
        // the first update from waC.
        state.wm = state.wbu ^ state.wm;
        state.wci = state.wci & ~state.wal;
        state.wci = state.waI ^ state.wci;
        // wE takes its second XOR update, from wci. The remaining reads of wE, such as the masks
        // on wai and ww, see this value.
        state.wE = state.wci ^ state.wE;
        state.wci = state.wal | state.wF;
        state.wbo = state.wci ^ state.wbo;
        state.wbu = state.wad & ~state.wbo;
        state.wbu = state.wba ^ state.wbu;
        state.wbu = state.wV & ~state.wbu;
        state.wbo = state.wad | state.wbo;
        state.wam = state.wad & ~state.wci;
        state.wam = state.wbi ^ state.wam;
        state.wam = state.wV & state.wam;
        state.wbi = state.wN & state.wal;
        state.wbh = state.wal & ~state.wbh;
        state.wbh = state.waI ^ state.wbh;
        state.wA = state.wbh ^ state.wA;
        // The freshly updated wA is paired with wI into several masks. wbk = wA | (wI & ~wA)
        // equals waO = wA | wI.
        state.wbh = state.wY & state.wA;
        state.waI = state.wI ^ state.wA;
        state.wH = state.wI & state.wA;
        state.wcg = state.wI & ~state.wA;
        state.wbk = state.wA | state.wcg;
        state.wce = state.wA & ~state.wI;
        state.waO = state.wA | state.wI;
        // The two steps give waq = wal | wN, because wal ^ (wN & ~wal) adds the wN lanes outside
        // wal.
        state.waq = state.wN & ~state.wal;
        state.waq = state.wal ^ state.waq;
        state.wbm = state.waq & ~state.wad;
        state.wcc = state.wal & state.wcc;
        state.wcc = state.ws ^ state.wcc;
        state.wO = state.wcc ^ state.wO;
        state.wbt = state.wal ^ state.wbt;
        state.waN = state.wbt ^ state.waN;
        state.wap = state.wbt ^ state.wap;
        state.wap = state.wV & state.wap;
        state.wap = state.waN ^ state.wap;
        // waN = wal & ~wF. Later waN = wF | waN equals wF | wal, the value wci took above.
        state.waN = state.wal & ~state.wF;
        state.wbM = state.waN ^ state.wbM;
        state.wr = state.wbM ^ state.wr;
        state.wW = state.wr ^ state.wW;
        state.wbv = state.waN ^ state.wbv;
        state.wbv = state.wbv & ~state.wad;
        state.wbv = state.wz ^ state.wbv;
        state.wbv = state.wV & state.wbv;
        state.wbv = state.waZ ^ state.wbv;
        state.wbv = state.waL | state.wbv;
        state.wbi = state.waN ^ state.wbi;
        state.wbi = state.wV & ~state.wbi;
        state.wbi = state.waX ^ state.wbi;
        state.wbv = state.wbi ^ state.wbv;
        state.wi = state.wbv ^ state.wi;
        // The two steps give wbv = waN & ~wN, which is then cleared where wad is set and XORed
        // with wci.
        state.wbv = state.wN & state.waN;
        state.wbv = state.waN ^ state.wbv;
        state.wbv = state.wbv & ~state.wad;
        state.wbv = state.wci ^ state.wbv;
        state.wbu = state.wbv ^ state.wbu;
        state.wbu = state.wbu & ~state.waL;
        state.wbu = state.wW ^ state.wbu;
        state.wbu = state.wbu ^ state.wag;
        state.wb = state.waN ^ state.wb;
        state.wbm = state.wb ^ state.wbm;
        state.wam = state.wbm ^ state.wam;
        state.waN = state.wF | state.waN;
        state.wbm = state.waN ^ state.wN;
        state.wbm = state.wbm & ~state.wad;
        state.wbm = state.waq ^ state.wbm;
        state.wbm = state.wV & ~state.wbm;
        state.wbm = state.waU ^ state.wbm;
        state.wbm = state.waL | state.wbm;
        state.wbm = state.wap ^ state.wbm;
        // wai absorbs wbm. The lines after it copy wai & ~wE into wap, waq and wW, and the two
        // steps on wbm reduce to wE & ~wai.
        state.wai = state.wbm ^ state.wai;
        state.wbm = state.wE | state.wai;
        state.wbm = state.wai ^ state.wbm;
        state.wap = state.wai & ~state.wE;
        state.waU = state.wai & ~state.wbs;
        state.waq = state.wai & ~state.wE;
        state.wb = state.wE | state.wai;
        state.wW = state.wai & ~state.wE;
        state.waN = state.wN & state.waN;
        state.waN = state.wci ^ state.waN;
        state.wbo = state.waN ^ state.wbo;
        state.wbo = state.wV & state.wbo;
        state.waN = state.wad | state.waN;
        state.waN = state.wba ^ state.waN;
        state.wbo = state.waN ^ state.wbo;
        state.wbo = state.wbo & ~state.waL;
        state.wbo = state.wam ^ state.wbo;
        state.wk = state.wbo ^ state.wk;
        // waz is cleared where wag is set and mixed with was before wab absorbs it. wab then forms
        // masks against wD, wT, wL, wbg and waA.
        state.waz = state.waz & ~state.wag;
        state.waz = state.was ^ state.waz;
        state.wab = state.waz ^ state.wab;
        // waz is reused for (wD ^ wab) & ~wL; its previous value is already folded into wab.
        state.waz = state.wD ^ state.wab;
        state.waz = state.waz & ~state.wL;
        state.was = state.wab & state.wbg;
        state.was = state.was & ~state.wL;
        state.wbo = state.wab & state.wbP;
        state.wbo = state.waA ^ state.wbo;
        state.wbo = state.wbo & ~state.wL;
        state.wam = state.wab & state.waA;
        state.wam = state.waA ^ state.wam;
        state.waN = state.wab & ~state.wD;
        state.waN = state.waN & state.wL;
        state.wba = state.wab & ~state.wT;
        state.wbj = state.wba ^ state.wbj;
        state.wbj = state.waj & state.wbj;
        state.wba = state.wab & ~state.wT;
        state.wba = state.waQ ^ state.wba;
        state.wbo = state.wba ^ state.wbo;
        state.wbj = state.wbo ^ state.wbj;
        state.wbj = state.wbj | state.wh;
        state.wbo = state.waR ^ state.wab;
        state.wbo = state.wbo ^ state.wL;
        state.wba = state.wab & ~state.wD;
        state.wba = state.wD ^ state.wba;
        state.wci = state.wba & ~state.wL;
        state.wci = state.waA ^ state.wci;
        state.wba = state.wL | state.wba;
        state.wba = state.wab ^ state.wba;
        state.wba = state.waj & state.wba;
        state.wba = state.wci ^ state.wba;
        state.wbj = state.wba ^ state.wbj;
        // wc absorbs wbj, and wbj, wba and wbv all take wc & ~wbT right after. The XOR on wbv
        // turns its copy into wc & wbT.
        state.wc = state.wbj ^ state.wc;
        state.wbj = state.wc & ~state.wbT;
        state.wba = state.wc & ~state.wbT;
        state.wci = state.wcg & state.wc;
        state.wci = state.wk | state.wci;
        state.wbv = state.wc & ~state.wbT;
        state.wbv = state.wc ^ state.wbv;
        state.wbi = state.waI & ~state.wc;
        state.waX = state.wc & ~state.wce;
        state.waX = state.waX & ~state.wk;
        state.waZ = state.wab & ~state.wD;
        state.waZ = state.wbg ^ state.waZ;
        state.wav = state.waZ ^ state.wav;
        state.wav = state.waj & state.wav;
        state.waZ = state.wab & state.wbg;
        state.waZ = state.waA ^ state.waZ;
        state.wz = state.wab & state.wT;
        state.waN = state.wz ^ state.waN;
        state.waN = state.waj & state.waN;
        state.waN = state.was ^ state.waN;
        state.waN = state.wh | state.waN;
        state.wz = state.wL | state.wz;
        state.wz = state.wam ^ state.wz;
        state.wav = state.wz ^ state.wav;
        state.waR = state.wab & state.waR;
        state.waR = state.wD ^ state.waR;
        state.war = state.waR ^ state.war;
        state.war = state.waj & ~state.war;
        state.wbP = state.wbP ^ state.wab;
        state.waR = state.wab & ~state.wbg;
        state.waR = state.wbN ^ state.waR;
        state.waR = state.wL & ~state.waR;
        state.waR = state.waZ ^ state.waR;
        state.waJ = state.waR ^ state.waJ;
        state.waN = state.waJ ^ state.waN;
        // we absorbs waN, and the lines below pair the new we with wA and wY. wbN = we & ~wA makes
        // wz = we & ~wbN equal to we & wA, the value waJ took just above.
        state.we = state.waN ^ state.we;
        state.waN = state.wm & state.we;
        state.waJ = state.we & state.wA;
        state.waR = state.wY & state.waJ;
        state.wbh = state.waJ ^ state.wbh;
        state.wbN = state.we & ~state.wA;
        state.wz = state.we & ~state.wbN;
        state.wam = state.wY & ~state.wz;
        state.was = state.wY & ~state.wbN;
        state.wr = state.wY & state.wbN;
        state.wbM = state.wY & state.wbN;
        state.wbt = state.wY & state.wbN;
        state.wbt = state.wA ^ state.wbt;
        state.waR = state.wbN ^ state.waR;
        state.wcc = state.wY & state.wbN;
        state.wbN = state.wY & ~state.wbN;
        state.wbN = state.wA ^ state.wbN;
        // The two steps give ws = we | wY, since we ^ (wY & ~we) adds the wY lanes outside we.
        state.ws = state.wY & ~state.we;
        state.ws = state.we ^ state.ws;
        state.wbK = state.wA ^ state.we;
        state.was = state.wbK ^ state.was;
        state.wbq = state.wY & ~state.wbK;
        state.wbq = state.waJ ^ state.wbq;
        state.waJ = state.wY & state.wbK;
        state.waJ = state.wz ^ state.waJ;
        state.wz = state.wA | state.we;
        state.wcc = state.wz ^ state.wcc;
        state.wam = state.wz ^ state.wam;
        state.wbL = state.wY & ~state.we;
        state.wbL = state.wbK ^ state.wbL;
        state.waB = state.wY & ~state.we;
        state.waB = state.wz ^ state.waB;
        // wz is reused for wA & ~we, so wbH = wz | we equals wA | we. wby and wbB both start from
        // wY & wbH.
        state.wz = state.wA & ~state.we;
        state.wbR = state.wY & state.wz;
        state.wbM = state.wz ^ state.wbM;
        state.wbH = state.wz | state.we;
        state.wby = state.wY & state.wbH;
        state.wby = state.wbK ^ state.wby;
        state.wbB = state.wY & state.wbH;
        state.wbB = state.wA ^ state.wbB;
        state.wbY = state.wab & ~state.waQ;
        state.wbY = state.waA ^ state.wbY;
        state.wbY = state.wL | state.wbY;
        state.wbY = state.waZ ^ state.wbY;
        state.war = state.wbY ^ state.war;
        state.war = state.war & ~state.wh;
        state.war = state.wav ^ state.war;
        // wq absorbs war, and the next lines take four combinations of wq and wG: war = wG | wq,
        // wav = wq & ~wG, wbY = wG ^ wq, waZ = wq & wG. In a lane with wq=1, wG=0 these give
        // war=1, wav=1, wbY=1, waZ=0.
        state.wq = state.war ^ state.wq;
        state.war = state.wq & ~state.wG;
        state.war = state.wG ^ state.war;
        state.wav = state.wq & ~state.wG;
        state.wbY = state.wG ^ state.wq;
        state.waZ = state.wq & state.wG;
        // waQ is narrowed from its own value before waz absorbs it. waQ is then reused for waj &
        // ~waz while waz still holds its value from before the mask by waj.
        state.waQ = state.wab & ~state.waQ;
        state.waQ = state.wbg ^ state.waQ;
        state.waz = state.waQ ^ state.waz;
        state.waQ = state.waj & ~state.waz;
        state.waQ = state.wbo ^ state.waQ;
        state.waz = state.waj & state.waz;
        state.wbo = state.wT ^ state.wab;
        state.wbo = state.wbo & ~state.wL;
        state.wbo = state.wbP ^ state.wbo;
        state.waz = state.wbo ^ state.waz;
        state.waz = state.waz & ~state.wh;
        state.waz = state.waQ ^ state.waz;
        // ww absorbs waz. The new ww is then paired with wai and, through ORs and masks, with wE
        // for the wires below.
        state.ww = state.waz ^ state.ww;
        state.waz = state.wai | state.ww;
        state.wW = state.waz ^ state.wW;
        state.waQ = state.waz & ~state.wai;
        state.waQ = state.wE | state.waQ;
        state.wbo = state.ww & state.wai;
        state.wbP = state.wE | state.wbo;
        state.wbP = state.waz ^ state.wbP;
        state.wbg = state.wE | state.wbo;
        state.waA = state.wai & ~state.wbo;
        state.wbC = state.waA ^ state.wE;
        state.waq = state.ww ^ state.waq;
        // waE = ww ^ wai. waz is later reset to ww & ~wai, and wbp takes waz & ~wE just before waz
        // is masked the same way and XORed with waE.
        state.waE = state.ww ^ state.wai;
        state.waD = state.wE | state.waE;
        state.waD = state.wbo ^ state.waD;
        state.waY = state.waE & ~state.wE;
        state.waY = state.waz ^ state.waY;
        state.waz = state.ww & ~state.wai;
        state.wbg = state.waz ^ state.wbg;
        state.wae = state.waz & ~state.wE;
        state.wae = state.wai ^ state.wae;
        state.wbp = state.waz & ~state.wE;
        state.waz = state.waz & ~state.wE;
        state.waz = state.waE ^ state.waz;
        // waK absorbs wbQ, is ORed with wC and XORed with waC. waC is then rebuilt from wag and
        // wbz and passed into wX.
        state.waK = state.wbQ ^ state.waK;
        state.waK = state.wC | state.waK;
        state.waK = state.waC ^ state.waK;
        state.waC = state.wag & ~state.waK;
        state.waC = state.wbz ^ state.waC;
        state.wX = state.waC ^ state.wX;
        // The fresh wX now gates a run of wires from the waS block. Each is either ORed with wX or
        // cleared where wX is set, then mixed with another wire.
        state.wbI = state.wX | state.wbI;
        state.wbI = state.waV ^ state.wbI;
        state.wbI = state.wbE | state.wbI;
        state.wau = state.wX | state.wau;
        state.wau = state.wbx ^ state.wau;
        state.wbU = state.wX | state.wbU;
        state.wbU = state.wao ^ state.wbU;
        state.wbU = state.wbU & ~state.wbE;
        state.wbO = state.wbO & ~state.wX;
        state.wbO = state.waW ^ state.wbO;
        state.waw = state.wX | state.waw;
        state.waw = state.wbc ^ state.waw;
        state.waw = state.wbE | state.waw;
        state.waw = state.wbO ^ state.waw;
        // wo absorbs waw. The earlier masks on waA, waS, wax and wan read wo and therefore saw its
        // entry value.
        state.wo = state.waw ^ state.wo;
        state.waw = state.wo | state.wE;
        state.wbO = state.wb & ~state.wo;
        state.wbZ = state.wX | state.wbZ;
        state.wbZ = state.wch ^ state.wbZ;
        state.wbI = state.wbZ ^ state.wbI;
        // wa absorbs wbI; the first half of the method read the entry value of wa. The lines below
        // split wac by the new wa, copying wac & ~wa into several fields.
        state.wa = state.wbI ^ state.wa;
        state.wbI = state.wG & ~state.wa;
        state.wbI = state.wi & ~state.wbI;
        state.wbZ = state.wac & ~state.wa;
        state.wch = state.wac & ~state.wa;
        state.wbc = state.wac & state.wa;
        state.waW = state.wac & state.wa;
        state.waW = state.wE & ~state.waW;
        state.wao = state.wac & ~state.wa;
        state.wav = state.wa & state.wav;
        state.wbY = state.wbY & ~state.wa;
        state.wbx = state.wac & ~state.wa;
        state.wbx = state.wbx & state.wE;
        state.waV = state.wac & ~state.wa;
        state.wn = state.wn & ~state.wX;
        state.wn = state.wbX ^ state.wn;
        state.wn = state.wbE | state.wn;
        state.wn = state.wau ^ state.wn;
        // wK absorbs wn. wK was read as a mask in the wm block above, so those steps used its
        // entry value.
        state.wK = state.wn ^ state.wK;
        state.wbV = state.wbV & ~state.wX;
        state.wbV = state.wbw ^ state.wbV;
        state.wbU = state.wbV ^ state.wbU;
        // wbb absorbs wbU; the first steps of the method ORed the entry value of wbb into wap. The
        // new wbb is paired below with wce, wI, wbk, waO and wA, and each result is then shaped by
        // wc and wk.
        state.wbb = state.wbU ^ state.wbb;
        state.wbU = state.wbb & state.wce;
        state.wbU = state.wbU & ~state.wc;
        state.wbV = state.wce ^ state.wbb;
        state.wbV = state.wc | state.wbV;
        state.wbw = state.wbb & state.wI;
        state.wbw = state.wH ^ state.wbw;
        state.wH = state.wbw & ~state.wc;
        state.wn = state.wbb & state.wbk;
        state.wn = state.wc | state.wn;
        state.wau = state.wbb & ~state.waO;
        state.wau = state.waI ^ state.wau;
        state.wbi = state.wau ^ state.wbi;
        state.wbi = state.wbi & ~state.wk;
        state.wbi = state.wbU ^ state.wbi;
        state.wbU = state.wbb & ~state.wI;
        state.wbU = state.waI ^ state.wbU;
        state.wn = state.wbU ^ state.wn;
        // The two steps give wbU = wI & ~wbb, since wI ^ (wbb & wI) clears the lanes where wbb is
        // set. The result is then ORed with wc.
        state.wbU = state.wbb & state.wI;
        state.wbU = state.wI ^ state.wbU;
        state.wbU = state.wc | state.wbU;
        state.wcg = state.wbb & state.wcg;
        state.wbV = state.wcg ^ state.wbV;
        state.wbV = state.wbV | state.wk;
        state.wcg = state.wbb & state.wI;
        state.wcg = state.wce ^ state.wcg;
        state.wcg = state.wcg & ~state.wc;
        state.wcg = state.wbw ^ state.wcg;
        state.wcg = state.wcg & ~state.wk;
        state.wcg = state.wn ^ state.wcg;
        state.wn = state.wc | state.wbb;
        state.wn = state.wk & state.wn;
        state.wbw = state.wbb & ~state.waI;
        state.wbw = state.wI ^ state.wbw;
        state.wbX = state.wc | state.wbw;
        state.waC = state.wbb & ~state.wI;
        state.waC = state.wc | state.waC;
        state.waC = state.wbw ^ state.waC;
        // waO still holds wA | wI from its earlier assignment, so this step keeps the wbb lanes
        // outside wA | wI before the XOR with wce.
        state.waO = state.wbb & ~state.waO;
        state.waO = state.wce ^ state.waO;
        state.wbw = state.wbb & state.wce;
        state.wbw = state.wA ^ state.wbw;
        state.wbw = state.wc | state.wbw;
        state.wbw = state.wau ^ state.wbw;
        state.waX = state.wbw ^ state.waX;
        state.wbw = state.wbb & ~state.wA;
        state.wbw = state.waI ^ state.wbw;
        state.wbU = state.wbw ^ state.wbU;
        state.wn = state.wbU ^ state.wn;
        state.wbU = state.wk | state.wbU;
        state.wbU = state.waC ^ state.wbU;
        state.wH = state.wbw ^ state.wH;
        state.wH = state.wH | state.wk;
        state.wH = state.waO ^ state.wH;
        state.waO = state.wbb & ~state.wce;
        state.waO = state.wI ^ state.waO;
        state.waO = state.waO & ~state.wc;
        state.wbV = state.waO ^ state.wbV;
        state.wbk = state.wbb & state.wbk;
        state.wbk = state.wce ^ state.wbk;
        state.wbX = state.wbk ^ state.wbX;
        state.wci = state.wbX ^ state.wci;
        state.wag = state.waK & ~state.wag;
        state.wag = state.wbz ^ state.wag;
        // wJ absorbs wag, then shapes wan, wax and wcf. wcf is ORed with wJ, XORed with wbD and
        // masked by wR.
        state.wJ = state.wag ^ state.wJ;
        state.wcf = state.wJ | state.wcf;
        state.wcf = state.wbD ^ state.wcf;
        state.wcf = state.wcf & state.wR;
        state.wan = state.wan & ~state.wJ;
        state.wan = state.wbe ^ state.wan;
        state.wax = state.wJ | state.wax;
        state.wax = state.waT ^ state.wax;
        // waT = wt & ~wJ, so wbe = wt & ~waT reduces to wt & wJ. This value is read into wbD
        // before wbe is widened by wB.
        state.waT = state.wt & ~state.wJ;
        state.wbe = state.wt & ~state.waT;
        state.wbD = state.wd | state.wbe;
        state.wag = state.wB | state.wbe;
        state.wbe = state.wB | state.wbe;
        state.wbe = state.waf & state.wbe;
        state.wbz = state.waT & ~state.wB;
        state.wbz = state.waT ^ state.wbz;
        state.wbz = state.waf & state.wbz;
        state.wcb = state.wcb & ~state.wJ;
        state.wcb = state.wbW ^ state.wcb;
        state.wcf = state.wcb ^ state.wcf;
        // wg absorbs wcf; the earlier masks that read wg used its entry value. The two steps on
        // wcf give wg & ~wbs, because wbs ^ (wg | wbs) keeps the wg lanes outside wbs.
        state.wg = state.wcf ^ state.wg;
        state.wcf = state.wg | state.wbs;
        state.wcf = state.wbs ^ state.wcf;
        state.wcb = state.wcf & state.wai;
        state.wcf = state.wcf & state.wai;
        state.wbW = state.wai & ~state.wg;
        state.wbW = state.waa & ~state.wbW;
        // wbX reads waK = wg | wbs before waK is widened by wai, so wbX holds the lanes of wg |
        // wbs outside wai.
        state.waK = state.wg | state.wbs;
        state.wbX = state.waK & ~state.wai;
        state.waK = state.wai | state.waK;
        state.wbk = state.wJ ^ state.wB;
        state.wbk = state.waf & state.wbk;
        state.wce = state.wJ & ~state.wB;
        state.wce = state.wt ^ state.wce;
        state.wce = state.waf & ~state.wce;
        state.wce = state.wt ^ state.wce;
        state.wce = state.wd | state.wce;
        state.wce = state.wbz ^ state.wce;
        state.wce = state.wce & ~state.wl;
        state.wbA = state.wJ | state.wbA;
        state.wbA = state.wah ^ state.wbA;
        state.wbA = state.wR & ~state.wbA;
        state.wbA = state.wan ^ state.wbA;
        // wbF absorbs wbA. The new wbF then masks wbV, waX, wbi, wH and wbv, whose results flow
        // into wN, wT and wbE.
        state.wbF = state.wbA ^ state.wbF;
        state.wbV = state.wbV & ~state.wbF;
        state.wbV = state.wn ^ state.wbV;
        state.wN = state.wbV ^ state.wN;
        state.waX = state.waX & ~state.wbF;
        state.waX = state.wci ^ state.waX;
        // wT takes its second XOR update here. The waA = wT ^ wD step near the middle used the
        // value after the first update.
        state.wT = state.waX ^ state.wT;
        state.waX = state.wc & ~state.wbF;
        state.wbi = state.wbF | state.wbi;
        state.wbi = state.wcg ^ state.wbi;
        state.wbE = state.wbi ^ state.wbE;
        state.wH = state.wbF | state.wH;
        state.wH = state.wbU ^ state.wH;
        // wH is finished by XOR with wR, whose value was set near the start of the method.
        state.wH = state.wH ^ state.wR;
        state.wbv = state.wbv & ~state.wbF;
        state.way = state.wJ | state.way;
        state.way = state.wbd ^ state.way;
        state.way = state.way & state.wR;
        // wbd = wJ ^ wt is folded into wcd. wbU takes wcd ^ waf before wcd is widened by waf.
        state.wbd = state.wJ ^ state.wt;
        state.wcd = state.wbd ^ state.wcd;
        state.wbU = state.wcd ^ state.waf;
        state.wcd = state.waf | state.wcd;
        // wbi = wJ & ~wt is reused for wcg, waP, wci, wbV and wag. wJ & ~wB is also computed twice
        // into wn, once XORed with waT and once masked by waf.
        state.wbi = state.wJ & ~state.wt;
        state.wcg = state.wbi ^ state.wB;
        state.wcg = state.wcg ^ state.waf;
        state.waP = state.wbi ^ state.waP;
        state.wbe = state.waP ^ state.wbe;
        state.wbe = state.wbe & ~state.wd;
        state.wci = state.wbi & ~state.wB;
        state.wbV = state.wbi & ~state.wB;
        state.wbV = state.waT ^ state.wbV;
        state.wag = state.wbi ^ state.wag;
        state.wn = state.waf & ~state.wag;
        state.wn = state.wbV ^ state.wn;
        state.wbe = state.wn ^ state.wbe;
        state.wag = state.waf & state.wag;
        state.wn = state.wJ & ~state.wB;
        state.wn = state.waT ^ state.wn;
        state.wbk = state.wn ^ state.wbk;
        state.wbk = state.wbk & ~state.wd;
        state.wn = state.wJ & ~state.wB;
        state.wn = state.waf & ~state.wn;
        // The method ends with wbV = (wB | wJ) ^ waT and then wbA = wbV | waf. These and the other
        // last values stay in the shared state after return.
        state.wbV = state.wB | state.wJ;
        state.wbV = state.waT ^ state.wbV;
        state.wbA = state.wbV | state.waf;
    }
}
