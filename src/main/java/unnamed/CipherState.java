package unnamed;

/**
 * The shared state words that BitslicedRound, StateTransform and BitsliceBlockTransform update in
 * place. Each transform spells its fields its own way, so each naming scheme is declared as used.
 */
final class CipherState {
    // BitslicedRound
    long A, B, C, D, E, F, G, H, I, J, K, L, M, N, O, P, Q, R, S, T, U, V, W, X, Y, Z, a, aA, aB, aC,
            aD, aF, aG, aH, aI, aJ, aK, aL, aM, aN, aO, aP, aQ, aR, aS, aT, aU, aV, aW, aX, aY, aZ, aa,
            ac, ad, ae, af, ag, ah, ai, aj, ak, al, am, an, ao, ap, aq, ar, as, at, au, av, aw, ax, ay,
            az, b, bA, bB, bC, bD, bE, bF, bG, bH, bI, bJ, bK, bL, bM, bN, bO, bP, bQ, bR, bS, bT, bU,
            bV, bW, bX, bY, bZ, ba, bb, bc, bd, be, bf, bg, bh, bi, bj, bk, bl, bm, bo, bp, bq, br, bs,
            bt, bu, bv, bw, bx, by, bz, c, cA, cB, cC, cD, cE, cF, cG, cH, cI, cJ, cK, cL, cM, ca, cb,
            cc, cd, cf, cg, ch, ci, cj, ck, cm, cn, co, cp, cq, cr, ct, cu, cv, cx, cy, cz, d, e, g, h,
            i, j, k, l, m, n, o, p, q, r, s, t, u, v, w, x, y, z;

    // BitsliceBlockTransform
    long wordA, wordB, wordC, wordD, wordE, wordF, wordH, wordI, wordJ, wordK, wordL, wordM, wordN,
            wordO, wordP, wordQ, wordR, wordS, wordT, wordV, wordW, wordX, wordY, wordZ, worda, wordaA,
            wordaD, wordaE, wordaF, wordaG, wordaH, wordaI, wordaJ, wordaK, wordaL, wordaM, wordaN,
            wordaO, wordaP, wordaQ, wordaR, wordaS, wordaT, wordaU, wordaV, wordaW, wordaX, wordaY,
            wordaa, wordab, wordad, wordae, wordaf, wordag, wordai, wordal, wordam, wordan, wordao,
            wordap, wordaq, wordar, wordas, wordat, wordau, wordav, wordaw, worday, wordb, wordbA,
            wordbB, wordbC, wordbD, wordbE, wordbF, wordbG, wordbH, wordbI, wordbJ, wordbK, wordbL,
            wordbM, wordbN, wordbO, wordbQ, wordbR, wordbS, wordbT, wordbU, wordbV, wordbX, wordbY,
            wordbZ, wordba, wordbb, wordbe, wordbf, wordbg, wordbh, wordbi, wordbj, wordbk, wordbl,
            wordbn, wordbo, wordbp, wordbr, wordbs, wordbt, wordbu, wordbv, wordbw, wordbx, wordby,
            wordc, wordcA, wordcB, wordcC, wordcD, wordcE, wordcF, wordca, wordcb, wordcc, wordce,
            wordcf, wordcg, wordch, wordci, wordcj, wordck, wordcl, wordcm, wordcp, wordcq, wordcr,
            wordcs, wordct, wordcu, wordcv, wordcw, wordcx, wordcy, wordcz, wordd, worde, wordf, wordg,
            wordh, wordi, wordk, wordl, wordm, wordn, wordo, wordp, wordr, words, wordt, wordu, wordv,
            wordx, wordy;

    // StateTransform
    long slice0, slice1, slice2, slice3, slice4, slice5, slice6, slice8, slice9, slice10, slice11,
            slice12, slice13, slice14, slice16, slice17, slice18, slice20, slice21, slice22, slice23,
            slice24, slice25, slice26, slice27, slice28, slice29, slice30, slice31, slice32, slice33,
            slice34, slice35, slice36, slice37, slice38, slice39, slice40, slice41, slice42, slice43,
            slice44, slice45, slice46, slice47, slice49, slice50, slice51, slice52, slice53, slice54,
            slice55, slice56, slice58, slice59, slice60, slice61, slice62, slice63, slice64, slice65,
            slice66, slice67, slice68, slice69, slice70, slice71, slice72, slice73, slice74, slice75,
            slice76, slice77, slice78, slice79, slice80, slice81, slice82, slice83, slice84, slice85,
            slice86, slice87, slice88, slice89, slice90, slice91, slice92, slice93, slice94, slice95,
            slice96, slice97, slice98, slice99, slice100, slice101, slice102, slice103, slice104,
            slice105, slice106, slice107, slice108, slice109, slice110, slice111, slice112, slice113,
            slice114, slice115, slice116, slice117, slice118, slice119, slice120, slice121, slice122,
            slice123, slice124, slice125, slice126, slice127, slice128, slice129, slice130, slice131,
            slice132, slice133, slice134, slice135, slice136, slice137, slice138, slice139, slice140,
            slice141, slice142, slice143, slice144, slice145, slice146, slice147, slice148, slice149,
            slice150, slice151, slice152, slice153, slice154, slice155, slice156, slice157, slice158,
            slice159, slice160, slice161, slice162, slice163, slice164;
}
