/*
 * Keeps all the mutable state of the bitsliced circuits as plain int fields on one object. The
 * transform classes share this object and exchange words only through it. Each step reads and
 * overwrites the same fields in place, so every step sees whatever earlier steps left behind; the
 * order and number of calls therefore shape every result. The class is final and package-private,
 * so only classes in this package can reach the state.
 */
package unnamed;

/**
 * The words that BitsliceTransform, BitsliceTransform2, PermutationRound and StateUpdater read and
 * write in place. Each bit position of a word is one lane of the bitsliced circuits.
 */
final class CipherState {
    /**
     * Each int carries 32 lanes, one per bit. Java's bitwise operators act on all 32 lanes at
     * once, while shifts move bits between lanes, and int arithmetic wraps on overflow instead of
     * throwing. The fields are neither volatile nor guarded, so one CipherState must stay on one
     * thread, or its callers must lock around every step. A new object starts with every field at
     * zero and this class has no reset, so reusing an object carries the words of one run into the
     * next.
     */
    int x160, x120, x25, x148, x121, x150, x1, x55, x39, x73, x63, x155, x145, x138, x47, x17, x147,
        x99, x26, x42, x141, x135, x70, x85, x31, x72, x58, x91, x89, x60, x6, x14, x111, x38, x161,
        x106, x132, x97, x108, x110, x66, x159, x92, x136, x157, x109, x10, x154, x64, x8, x32, x24, x9,
        x126, x151, x30, x143, x0, x54, x81, x119, x77, x87, x96, x163, x164, x83, x67, x122, x95, x33,
        x13, x40, x156, x90, x12, x104, x2, x139, x80, x56, x124, x37, x68, x18, x61, x75, x65, x130,
        x140, x94, x78, x128, x74, x76, x118, x79, x144, x125, x71, x84, x69, x16, x115, x131, x133,
        x107, x114, x22, x29, x51, x117, x142, x59, x62, x46, x11, x27, x41, x52, x28, x36, x44, x152,
        x123, x129, x102, x112, x3, x5, x23, x127, x82, x4, x149, x153, x101, x158, x137, x116, x103,
        x146, x134, x98, x53, x100, x162, x35, x49, x93, x88, x113, x34, x50, x86, x105, x21, x43, x20,
        x45, wap, wI, wbJ, wbb, war, wam, wT, wbk, wc, waQ, wbW, waS, wk, wbL, wR, waA, wbm, wE, wa,
        wak, wac, wce, wch, wM, wbe, wg, wah, waT, waJ, wbh, wcg, ws, wbX, wbA, waV, wai, wo, wbR, wbO,
        wao, wU, wbr, wcf, way, wcb, wj, wbE, wbl, wbH, waL, wbV, waw, wbu, wbN, wci, waI, wcc, wbw,
        wan, wH, wP, waf, wn, wd, wby, wbB, waW, wbI, wau, wbU, wbc, wbZ, waB, wbx, wax, wat, wl, waO,
        ww, wD, waR, wav, wbj, wbg, wbT, wbP, waH, wL, wbd, wbq, waa, wbs, waq, waj, wF, wp, wbD, wx,
        wbK, wh, wN, wbG, wY, wC, wG, wad, wW, waN, wZ, wbM, wf, wB, wb, wr, wz, waC, wal, waZ, wm, waX,
        wK, we, wu, wbi, was, wbQ, waU, wba, wbz, waz, wag, wV, wbo, wA, wO, wbt, wbv, wi, wab, wbY, wq,
        wbC, waE, waD, waY, wae, wbp, waK, wX, wJ, wt, wbF, wcd, waP, b, A, ao, bJ, Q, bu, cv, e, Y, bO,
        cz, cC, bI, cs, aW, bS, S, am, cy, cm, at, cE, bx, by, bs, aX, aE, f, v, L, cj, D, bY, X, br, H,
        C, Z, aa, ck, aG, be, aP, ci, bp, bB, P, M, g, cr, ag, cq, F, aF, I, aq, cf, h, aw, V, bT, bk,
        cp, ai, aT, c, aD, ct, bM, t, aQ, ae, O, aY, cl, aR, y, au, bG, cc, cB, cD, aN, bt, bF, bb, k,
        aL, ap, bE, p, N, cu, cA, bh, cw, aV, ch, bj, bZ, T, u, K, bK, m, al, ab, l, bv, bC, a, W, bL,
        E, ba, cF, ca, d, o, s, cg, bH, r, bi, i, aH, cx, ce, aS, aU, bX, bD, bU, bn, bQ, bw, an, bN,
        aM, ay, bR, B, av, bA, af, ad, aI, as, cb, aK, aJ, R, aO, ar, bl, bo, bf, J, aA, bV, bg, n, x,
        word0, word1, word2, word3, word4, word5, word6, word7, word8, word9, word10, word11, word12,
        word13, word14, word15, word16, word17, word18, word19, word20, word21, word22, word23, word24,
        word25, word26, word27, word28, word29, word30, word31, word32, word33, word34, word35, word36,
        word37, word38, word39, word40, word41, word42, word43, word44, word45, word46, word47, word48,
        word49, word50, word51, word52, word53, word54, word55, word56, word57, word58, word59, word60,
        word61, word62, word63, word64, word65, word66, word67, word68, word69, word70, word71, word72,
        word73, word74, word75, word76, word77, word78, word79, word80, word81, word82, word83, word84,
        word85, word86, word87, word88, word89, word90, word91, word92, word93, word94, word95, word96,
        word97, word98, word99, word100, word101, word102, word103, word104, word105, word106, word107,
        word108, word109, word110, word111, word112, word113, word114, word115, word116, word117,
        word118, word119, word120, word121, word122, word123, word124, word125, word126, word127,
        word128, word129, word130, word131, word132, word133, word134, word135, word136, word137,
        word138, word139, word140, word141, word142, word143, word144, word145, word146, word147,
        word148, word149, word150, word151, word152, word153;
}
