/*
 * Applies a fixed network of AND, OR, XOR and NOT operations to the integer fields of a shared
 * CipherState, changing it in place on every transformBlock call. A StateTransform holds one
 * CipherState reference for its whole life, and that object is the only state involved, so the
 * whole effect of a call is the set of fields it changes. Only bitwise operators are used, with no
 * shifts or arithmetic. Each bit of a result therefore depends only on the same bit of the inputs,
 * and the network runs once per bit position in parallel. The steps must keep their written order,
 * because most fields act in turn as input, scratch value and result.
 */
package unnamed;

/**
 * Declared final, so transformBlock cannot be overridden and every BlockTransform reference to
 * this class gets exactly the field updates below. An instance holds nothing but the state
 * reference, so two instances built on the same CipherState work on the same fields.
 */
final class StateTransform implements BlockTransform {

    /**
     * Holds the reference passed to the constructor. The object is shared with the caller and each
     * transformBlock call changes its fields in place. A call reads and writes many fields with no
     * locking, so two calls on one CipherState must not overlap if each sequence is to be applied
     * whole.
     */
    private CipherState state;

    /**
     * No null check is made here. A null state is accepted and then fails with a
     * NullPointerException on the first field access in transformBlock.
     */
    private StateTransform(CipherState state) {
        // Stores the reference itself, not a copy. Updates made by transformBlock are therefore
        // seen by every other holder of the same CipherState, and their changes are seen by the
        // next call.
        this.state = state;
    }

    /**
     * The byte argument is never read; this constructor only forwards to the private one. Since
     * that one is private, this is the constructor other code in the package uses, and every byte
     * value gives an instance that behaves the same.
     */
    StateTransform(CipherState state, byte ignored) {
        this(state);
    }

    // Mixes the bit-sliced state words in place; the two buffers are not read or written here.
    @Override
    public final void transformBlock(byte[] in, byte[] out) {
        // slice160 is used first as an accumulator. It takes slice120 and slice25, and the
        // combined value is folded into slice148 before slice160 is overwritten a few steps later.
        // A bit of slice148 flips when an odd number of the three bits (old slice160, slice120,
        // slice25) are set. For example 1,1,1 flips it and 1,1,0 leaves it unchanged.
        this.state.slice160 ^= this.state.slice120;
        this.state.slice160 ^= this.state.slice25;
        this.state.slice148 ^= this.state.slice160;
        // slice121 is masked by slice25 and then XORed with the old slice150. This has to happen
        // before slice150 is replaced by slice1 ^ slice55 on the following line, or slice121 would
        // mix in the new value instead.
        this.state.slice121 &= this.state.slice25;
        this.state.slice121 ^= this.state.slice150;
        this.state.slice150 = this.state.slice1 ^ this.state.slice55;
        this.state.slice160 = this.state.slice150 ^ this.state.slice39;
        // These two lines compute slice39 & ~slice150 through the identity (a | b) ^ b = a & ~b.
        // With slice39 = 1010 and slice150 = 0110, the OR gives 1110 and the XOR gives 1000, which
        // equals 1010 & 1001. The result goes into slice73 before slice120 is reused.
        this.state.slice120 = this.state.slice39 | this.state.slice150;
        this.state.slice120 = this.state.slice150 ^ this.state.slice120;
        this.state.slice73 ^= this.state.slice120;
        // slice120 is scratch for a second, different term. The same OR is recomputed, bits set in
        // slice63 are cleared, slice155 is mixed in, and the result is folded into slice145. Its
        // value from the lines above is lost at this point.
        this.state.slice120 = this.state.slice39 | this.state.slice150;
        this.state.slice120 &= ~this.state.slice63;
        this.state.slice120 ^= this.state.slice155;
        this.state.slice145 ^= this.state.slice120;
        // A third term in slice120, built from slice1, slice39, slice55, slice63, slice138,
        // slice47 and the current slice73. It is read once more, by the XOR into slice138 further
        // down, before slice120 is reassigned.
        this.state.slice120 = this.state.slice1 & ~this.state.slice39;
        this.state.slice120 ^= this.state.slice55;
        this.state.slice120 |= this.state.slice63;
        this.state.slice120 ^= this.state.slice138;
        this.state.slice120 |= this.state.slice47;
        this.state.slice120 ^= this.state.slice73;
        // slice73 was just read into slice120, so it is free to be rebuilt here. This line and the
        // next ones read the older slice147, before slice147 is overwritten with slice55 & slice1.
        // slice121 enters with the value it got from the slice25 mask and the slice150 XOR at the
        // top.
        this.state.slice73 = this.state.slice1 ^ this.state.slice17;
        this.state.slice73 &= this.state.slice25;
        this.state.slice73 ^= this.state.slice147;
        this.state.slice73 = this.state.slice63 & ~this.state.slice73;
        this.state.slice73 ^= this.state.slice121;
        // The new term passes through two XOR accumulators in turn: slice99 takes it, then slice26
        // takes the updated slice99. After that slice99 and slice73 are reused as masks of slice26
        // against slice42, so their earlier contents are gone.
        this.state.slice99 ^= this.state.slice73;
        this.state.slice26 ^= this.state.slice99;
        this.state.slice99 = this.state.slice26 & ~this.state.slice42;
        this.state.slice73 = this.state.slice42 | this.state.slice26;
        // slice147 now holds the bits common to slice55 and slice1. It keeps that value until the
        // later assignment slice55 & ~slice147, which relies on it. slice138, slice135 and slice91
        // all start from it in the meantime.
        this.state.slice147 = this.state.slice55 & this.state.slice1;
        this.state.slice138 = this.state.slice147 & this.state.slice63;
        this.state.slice138 ^= this.state.slice141;
        this.state.slice138 &= ~this.state.slice47;
        this.state.slice135 ^= this.state.slice147;
        this.state.slice70 ^= this.state.slice135;
        this.state.slice70 |= this.state.slice47;
        this.state.slice135 = this.state.slice147 & ~this.state.slice39;
        this.state.slice135 ^= this.state.slice150;
        this.state.slice135 |= this.state.slice63;
        this.state.slice135 ^= this.state.slice160;
        this.state.slice85 ^= this.state.slice135;
        this.state.slice85 |= this.state.slice31;
        this.state.slice85 ^= this.state.slice72;
        this.state.slice58 ^= this.state.slice85;
        // Once slice58 has absorbed the chain built in slice85, slice85 and slice72 are reused as
        // slice42 and slice26 with the set bits of slice58 removed.
        this.state.slice85 = this.state.slice42 & ~this.state.slice58;
        this.state.slice72 = this.state.slice26 & ~this.state.slice58;
        // The XOR with slice91 reads its old value. The next line then overwrites slice91, so
        // these two lines cannot swap.
        this.state.slice135 = this.state.slice39 | this.state.slice147;
        this.state.slice135 ^= this.state.slice91;
        // (slice147 & ~slice39) ^ slice147 reduces to slice147 & slice39. For slice147 = 1100 and
        // slice39 = 1010, the first line gives 0100 and the XOR gives 1000, the same as 1100 &
        // 1010.
        this.state.slice91 = this.state.slice147 & ~this.state.slice39;
        this.state.slice91 ^= this.state.slice147;
        this.state.slice150 = this.state.slice91 & ~this.state.slice63;
        this.state.slice150 ^= this.state.slice89;
        this.state.slice138 ^= this.state.slice150;
        this.state.slice138 |= this.state.slice31;
        this.state.slice138 ^= this.state.slice120;
        this.state.slice60 ^= this.state.slice138;
        // slice60 has just absorbed slice138. Every term in the block below, built from slice60
        // with slice6, slice14 and slice38, sees the updated value.
        this.state.slice138 = this.state.slice6 & this.state.slice60;
        this.state.slice120 = this.state.slice6 & ~this.state.slice60;
        this.state.slice120 &= this.state.slice14;
        this.state.slice120 ^= this.state.slice60;
        this.state.slice111 ^= this.state.slice60;
        this.state.slice150 = this.state.slice60 & ~this.state.slice38;
        // slice89 and slice150 get the same value, slice6 & slice150. The copy in slice89 is left
        // alone here, while slice150 goes on to take slice60, feed slice161, lose the bits of
        // slice14 and take slice60 again.
        this.state.slice89 = this.state.slice6 & this.state.slice150;
        this.state.slice150 = this.state.slice6 & this.state.slice150;
        this.state.slice150 ^= this.state.slice60;
        this.state.slice161 ^= this.state.slice150;
        this.state.slice150 &= ~this.state.slice14;
        this.state.slice150 ^= this.state.slice60;
        this.state.slice141 = this.state.slice38 & ~this.state.slice60;
        // slice141 ^ (slice6 & slice141) equals slice141 & ~slice6. For slice141 = 0111 and slice6
        // = 0101, the AND gives 0101 and the XOR gives 0010, matching 0111 & 1010.
        this.state.slice155 = this.state.slice6 & this.state.slice141;
        this.state.slice155 = this.state.slice141 ^ this.state.slice155;
        this.state.slice155 &= ~this.state.slice14;
        this.state.slice141 = this.state.slice6 & this.state.slice141;
        this.state.slice141 = this.state.slice14 & ~this.state.slice141;
        this.state.slice141 ^= this.state.slice111;
        // The line above reads slice111 with the slice60 XOR applied earlier. Only after that read
        // is slice111 replaced, here with slice38 | slice60.
        this.state.slice111 = this.state.slice38 | this.state.slice60;
        this.state.slice106 = this.state.slice6 & ~this.state.slice111;
        this.state.slice138 ^= this.state.slice111;
        this.state.slice138 = this.state.slice14 & ~this.state.slice138;
        this.state.slice132 = this.state.slice111 & ~this.state.slice60;
        this.state.slice132 = this.state.slice6 & ~this.state.slice132;
        this.state.slice132 ^= this.state.slice111;
        // slice111 takes a third meaning, the bits common to slice38 and slice60. slice97,
        // slice108, slice110, slice66 and slice92 are derived from it, and it is not reassigned
        // again until it is masked with ~slice30 much further on.
        this.state.slice111 = this.state.slice38 & this.state.slice60;
        this.state.slice97 = this.state.slice111 ^ this.state.slice6;
        this.state.slice97 |= this.state.slice14;
        this.state.slice108 = this.state.slice60 & ~this.state.slice111;
        this.state.slice110 = this.state.slice6 & ~this.state.slice108;
        this.state.slice66 = this.state.slice110 & this.state.slice14;
        this.state.slice110 |= this.state.slice14;
        this.state.slice110 ^= this.state.slice159;
        this.state.slice108 = this.state.slice6 & ~this.state.slice108;
        this.state.slice108 ^= this.state.slice111;
        this.state.slice97 ^= this.state.slice108;
        this.state.slice92 ^= this.state.slice111;
        this.state.slice92 = this.state.slice14 & this.state.slice92;
        this.state.slice92 ^= this.state.slice159;
        // slice92 reads slice159 on the line above, and only then is slice159 replaced by slice38
        // ^ slice60. The order of these two lines decides which value slice92 sees.
        this.state.slice159 = this.state.slice38 ^ this.state.slice60;
        this.state.slice136 = this.state.slice6 & ~this.state.slice159;
        this.state.slice136 ^= this.state.slice111;
        this.state.slice138 ^= this.state.slice136;
        this.state.slice159 ^= this.state.slice6;
        this.state.slice66 ^= this.state.slice159;
        // This chain reads slice109 and slice145 before either is reassigned below, and it leaves
        // its result in slice10.
        this.state.slice157 ^= this.state.slice91;
        this.state.slice157 |= this.state.slice47;
        this.state.slice157 ^= this.state.slice109;
        this.state.slice157 &= ~this.state.slice31;
        this.state.slice157 ^= this.state.slice145;
        this.state.slice10 ^= this.state.slice157;
        // At this point slice147 still holds slice55 & slice1, so the line gives slice55 &
        // ~slice1. For slice55 = 1100 and slice1 = 1010, slice147 was 1000 and becomes 1100 & 0111
        // = 0100.
        this.state.slice147 = this.state.slice55 & ~this.state.slice147;
        this.state.slice147 |= this.state.slice39;
        this.state.slice147 ^= this.state.slice154;
        this.state.slice154 = this.state.slice63 & ~this.state.slice147;
        this.state.slice154 ^= this.state.slice160;
        this.state.slice64 ^= this.state.slice154;
        this.state.slice147 &= ~this.state.slice63;
        this.state.slice147 ^= this.state.slice135;
        this.state.slice70 ^= this.state.slice147;
        this.state.slice70 &= ~this.state.slice31;
        this.state.slice70 ^= this.state.slice64;
        this.state.slice8 ^= this.state.slice70;
        // slice64, slice154 and slice157 each get slice8 & slice32, and slice70 and slice145 each
        // get slice8 & ~slice32. slice147 and slice135 both get slice64 & ~slice24. Each copy is
        // then changed in its own way further on, so each one needs this starting value.
        this.state.slice70 = this.state.slice8 & ~this.state.slice32;
        this.state.slice64 = this.state.slice8 & this.state.slice32;
        this.state.slice147 = this.state.slice64 & ~this.state.slice24;
        this.state.slice135 = this.state.slice64 & ~this.state.slice24;
        this.state.slice154 = this.state.slice8 & this.state.slice32;
        // (slice8 & ~slice32) ^ slice32 equals slice8 | slice32. For slice8 = 1100 and slice32 =
        // 1010, the mask gives 0100 and the XOR gives 1110.
        this.state.slice160 = this.state.slice8 & ~this.state.slice32;
        this.state.slice160 ^= this.state.slice32;
        this.state.slice157 = this.state.slice8 & this.state.slice32;
        this.state.slice145 = this.state.slice8 & ~this.state.slice32;
        // slice109 holds slice9 & ~slice1 and is read twice, into slice126 here and into slice67
        // further down, before it is rebuilt from slice17 and slice1.
        this.state.slice109 = this.state.slice9 & ~this.state.slice1;
        this.state.slice126 ^= this.state.slice109;
        this.state.slice126 &= ~this.state.slice63;
        this.state.slice126 ^= this.state.slice121;
        this.state.slice151 ^= this.state.slice126;
        // slice30 absorbs the chain carried through slice126 and slice151. The long run of terms
        // below pairs the updated slice30 with slice0 and slice54, so all of them must come after
        // this XOR.
        this.state.slice30 ^= this.state.slice151;
        this.state.slice89 |= this.state.slice30;
        this.state.slice89 ^= this.state.slice120;
        this.state.slice132 |= this.state.slice30;
        this.state.slice132 ^= this.state.slice108;
        this.state.slice155 |= this.state.slice30;
        this.state.slice155 ^= this.state.slice97;
        this.state.slice143 ^= this.state.slice30;
        // With slice97 = slice0 | slice30, slice97 & ~slice30 reduces to slice0 & ~slice30. For
        // slice0 = 1100 and slice30 = 1010, this gives 1110 and then 0100.
        this.state.slice97 = this.state.slice0 | this.state.slice30;
        this.state.slice108 = this.state.slice97 & ~this.state.slice30;
        this.state.slice120 = this.state.slice54 & ~this.state.slice108;
        this.state.slice120 ^= this.state.slice0;
        this.state.slice151 = this.state.slice54 & ~this.state.slice97;
        this.state.slice151 ^= this.state.slice97;
        this.state.slice126 = this.state.slice54 & ~this.state.slice97;
        this.state.slice121 = this.state.slice0 & this.state.slice30;
        // slice91, slice159 and slice136 each start from slice54 & slice121. slice91 then takes
        // slice0, slice136 takes slice30, and slice159 keeps the bare AND.
        this.state.slice91 = this.state.slice54 & this.state.slice121;
        this.state.slice91 ^= this.state.slice0;
        this.state.slice159 = this.state.slice54 & this.state.slice121;
        this.state.slice136 = this.state.slice54 & this.state.slice121;
        this.state.slice136 ^= this.state.slice30;
        this.state.slice81 = this.state.slice0 & ~this.state.slice30;
        this.state.slice126 ^= this.state.slice81;
        // slice119, slice87, slice96, slice163 and slice81 itself are all seeded with slice54 &
        // slice81. slice81 is overwritten last, so each earlier line still reads slice0 &
        // ~slice30.
        this.state.slice119 = this.state.slice54 & this.state.slice81;
        this.state.slice77 = this.state.slice81 ^ this.state.slice54;
        this.state.slice87 = this.state.slice54 & this.state.slice81;
        this.state.slice87 ^= this.state.slice30;
        this.state.slice96 = this.state.slice54 & this.state.slice81;
        this.state.slice163 = this.state.slice54 & this.state.slice81;
        this.state.slice163 ^= this.state.slice121;
        this.state.slice81 = this.state.slice54 & this.state.slice81;
        // slice106 still holds slice6 & ~(slice38 | slice60) from the slice6 block when it is
        // XORed in here. It is replaced by slice54 & slice30 ^ slice121 right after.
        this.state.slice111 = this.state.slice111 & ~this.state.slice30;
        this.state.slice111 ^= this.state.slice106;
        this.state.slice106 = this.state.slice54 & this.state.slice30;
        this.state.slice106 ^= this.state.slice121;
        // slice164 first holds slice30 & ~slice0 and is XORed into slice119. Only then is it
        // narrowed to slice54 & slice164. Swapping the two steps would give slice119 the narrowed
        // value.
        this.state.slice164 = this.state.slice30 & ~this.state.slice0;
        this.state.slice119 ^= this.state.slice164;
        this.state.slice164 = this.state.slice54 & this.state.slice164;
        this.state.slice138 |= this.state.slice30;
        this.state.slice138 ^= this.state.slice141;
        this.state.slice141 = this.state.slice54 & this.state.slice30;
        this.state.slice141 ^= this.state.slice0;
        this.state.slice161 &= ~this.state.slice30;
        this.state.slice161 ^= this.state.slice92;
        this.state.slice110 &= ~this.state.slice30;
        this.state.slice110 ^= this.state.slice66;
        // slice66 was read into slice110 on the line above. It is now reused for slice0 ^ slice30,
        // which is XORed into slice164 and slice96 and masks slice92, before slice66 itself is
        // masked by slice54 and XORed with slice0.
        this.state.slice66 = this.state.slice0 ^ this.state.slice30;
        this.state.slice92 = this.state.slice54 & ~this.state.slice66;
        this.state.slice164 ^= this.state.slice66;
        this.state.slice96 ^= this.state.slice66;
        this.state.slice66 = this.state.slice54 & ~this.state.slice66;
        this.state.slice66 ^= this.state.slice0;
        this.state.slice150 &= ~this.state.slice30;
        this.state.slice150 ^= this.state.slice83;
        // slice109 passes through slice67 and slice122 into slice95, which is masked by slice33,
        // mixed with slice13 and finally XORed into slice40.
        this.state.slice67 ^= this.state.slice109;
        this.state.slice122 ^= this.state.slice67;
        this.state.slice95 ^= this.state.slice122;
        this.state.slice95 = this.state.slice33 & ~this.state.slice95;
        this.state.slice95 ^= this.state.slice13;
        this.state.slice40 ^= this.state.slice95;
        // Pairs of fields get the same starting value: slice95 and slice13 both take slice24 &
        // ~slice40, and slice122 and slice67 both take slice40 | slice24. Each pair is changed
        // separately once slice2 is updated further on.
        this.state.slice95 = this.state.slice24 & ~this.state.slice40;
        this.state.slice13 = this.state.slice24 & ~this.state.slice40;
        this.state.slice122 = this.state.slice40 | this.state.slice24;
        this.state.slice67 = this.state.slice40 | this.state.slice24;
        // (slice17 | slice1) ^ slice1 equals slice17 & ~slice1. For slice17 = 1010 and slice1 =
        // 0110, this gives 1110 and then 1000. The term is masked by slice25, mixed with slice156
        // and taken through slice90 into slice12.
        this.state.slice109 = this.state.slice17 | this.state.slice1;
        this.state.slice109 ^= this.state.slice1;
        this.state.slice109 &= this.state.slice25;
        this.state.slice109 ^= this.state.slice156;
        this.state.slice90 ^= this.state.slice109;
        this.state.slice90 = this.state.slice33 & ~this.state.slice90;
        this.state.slice90 ^= this.state.slice148;
        this.state.slice12 ^= this.state.slice90;
        // slice104 is masked with the current slice2, which is updated only much later. The chain
        // ends in slice37, which acts as the selector in the block that follows.
        this.state.slice104 &= ~this.state.slice2;
        this.state.slice104 ^= this.state.slice139;
        this.state.slice80 ^= this.state.slice104;
        this.state.slice80 |= this.state.slice56;
        this.state.slice80 ^= this.state.slice124;
        this.state.slice37 ^= this.state.slice80;
        // From here slice37 acts as a selector for each bit. Fields are either ANDed with slice37
        // or replaced by slice37 & ~field, and then XORed with a partner field. Where a bit of
        // slice37 is 0, both forms give 0, so only the partner's bit remains.
        this.state.slice68 &= this.state.slice37;
        this.state.slice68 ^= this.state.slice18;
        this.state.slice68 |= this.state.slice61;
        // The line above reads slice18 before it is replaced by slice37 & slice75. slice75 is
        // updated only later, so this line sees its old value.
        this.state.slice18 = this.state.slice37 & this.state.slice75;
        this.state.slice18 ^= this.state.slice65;
        this.state.slice18 |= this.state.slice130;
        this.state.slice140 &= this.state.slice37;
        this.state.slice140 ^= this.state.slice94;
        this.state.slice78 = this.state.slice37 & ~this.state.slice78;
        this.state.slice78 ^= this.state.slice128;
        this.state.slice74 &= this.state.slice37;
        this.state.slice74 ^= this.state.slice76;
        this.state.slice74 |= this.state.slice61;
        // slice76 is read by the XOR into slice74 above, so only now can it take the slice37 and
        // slice118 term, which is then folded into slice18.
        this.state.slice76 = this.state.slice37 & ~this.state.slice118;
        this.state.slice76 ^= this.state.slice79;
        this.state.slice18 ^= this.state.slice76;
        this.state.slice75 &= this.state.slice37;
        this.state.slice75 ^= this.state.slice144;
        this.state.slice75 |= this.state.slice130;
        this.state.slice125 &= this.state.slice37;
        this.state.slice125 ^= this.state.slice71;
        this.state.slice125 &= ~this.state.slice61;
        this.state.slice84 = this.state.slice37 & ~this.state.slice84;
        this.state.slice84 ^= this.state.slice69;
        this.state.slice68 ^= this.state.slice84;
        // slice16 absorbs slice68. The block below rebuilds slice68, slice84, slice69, slice71,
        // slice76, slice79 and others from slice8, slice16, slice24, slice32 and slice0.
        this.state.slice16 ^= this.state.slice68;
        this.state.slice68 = this.state.slice32 & this.state.slice16;
        this.state.slice157 ^= this.state.slice68;
        this.state.slice157 |= this.state.slice24;
        // slice68 holds slice32 & slice16 here, so slice32 & ~slice68 equals slice32 & ~slice16.
        // The next line replaces slice84 again, using slice8.
        this.state.slice84 = this.state.slice32 & ~this.state.slice68;
        this.state.slice84 = this.state.slice8 & ~this.state.slice84;
        this.state.slice84 ^= this.state.slice68;
        this.state.slice69 = this.state.slice8 & this.state.slice68;
        this.state.slice71 = this.state.slice8 & this.state.slice16;
        this.state.slice144 = this.state.slice71 & ~this.state.slice24;
        this.state.slice144 ^= this.state.slice160;
        this.state.slice71 |= this.state.slice24;
        this.state.slice76 = this.state.slice32 & ~this.state.slice16;
        this.state.slice76 = this.state.slice76 ^ this.state.slice8;
        this.state.slice135 ^= this.state.slice76;
        this.state.slice135 &= ~this.state.slice0;
        this.state.slice79 = this.state.slice16 & ~this.state.slice32;
        this.state.slice128 = this.state.slice8 & this.state.slice79;
        this.state.slice128 ^= this.state.slice68;
        this.state.slice128 |= this.state.slice24;
        this.state.slice128 ^= this.state.slice84;
        this.state.slice154 ^= this.state.slice79;
        this.state.slice84 = this.state.slice154 & ~this.state.slice24;
        this.state.slice84 ^= this.state.slice70;
        this.state.slice84 &= ~this.state.slice0;
        this.state.slice84 ^= this.state.slice144;
        this.state.slice154 = this.state.slice24 & ~this.state.slice154;
        this.state.slice154 ^= this.state.slice70;
        this.state.slice154 |= this.state.slice0;
        this.state.slice144 = this.state.slice79 & ~this.state.slice0;
        this.state.slice79 |= this.state.slice24;
        // slice68 becomes slice16 | slice32. slice94 first takes slice68 ^ slice8, which goes into
        // slice157, and then slice68 & ~slice32, which equals slice16 & ~slice32. For slice16 =
        // 1100 and slice32 = 1010, that is 1110 and then 0100.
        this.state.slice68 = this.state.slice16 | this.state.slice32;
        this.state.slice94 = this.state.slice68 ^ this.state.slice8;
        this.state.slice157 ^= this.state.slice94;
        this.state.slice94 = this.state.slice68 & ~this.state.slice32;
        this.state.slice145 ^= this.state.slice94;
        this.state.slice65 = this.state.slice145 | this.state.slice24;
        this.state.slice65 ^= this.state.slice64;
        this.state.slice65 &= ~this.state.slice0;
        this.state.slice145 |= this.state.slice24;
        this.state.slice145 = this.state.slice76 ^ this.state.slice145;
        this.state.slice154 ^= this.state.slice145;
        // (slice8 & ~slice68) ^ slice68 equals slice8 | slice68. For slice8 = 0011 and slice68 =
        // 0101, this is 0010 ^ 0101 = 0111. The result is then masked by slice24 and XORed with
        // slice160 before going into slice144.
        this.state.slice145 = this.state.slice8 & ~this.state.slice68;
        this.state.slice145 = this.state.slice68 ^ this.state.slice145;
        this.state.slice145 = this.state.slice24 & ~this.state.slice145;
        this.state.slice145 ^= this.state.slice160;
        this.state.slice144 ^= this.state.slice145;
        // slice145 is reused for slice16 ^ slice32, which is then XORed into slice160, slice71,
        // slice147 and slice69.
        this.state.slice145 = this.state.slice16 ^ this.state.slice32;
        this.state.slice160 = this.state.slice8 & this.state.slice145;
        this.state.slice160 = this.state.slice94 ^ this.state.slice160;
        this.state.slice79 = this.state.slice160 ^ this.state.slice79;
        this.state.slice79 &= ~this.state.slice0;
        this.state.slice79 ^= this.state.slice128;
        this.state.slice71 = this.state.slice145 ^ this.state.slice71;
        this.state.slice135 ^= this.state.slice71;
        this.state.slice147 = this.state.slice145 ^ this.state.slice147;
        this.state.slice147 |= this.state.slice0;
        this.state.slice147 ^= this.state.slice157;
        this.state.slice69 = this.state.slice145 ^ this.state.slice69;
        this.state.slice69 = this.state.slice24 & this.state.slice69;
        this.state.slice69 = this.state.slice70 ^ this.state.slice69;
        this.state.slice65 ^= this.state.slice69;
        // slice115, slice118 and slice107 go through the slice37 selector pattern. slice107 is
        // then masked by slice61, combined with slice78 and XORed into slice22.
        this.state.slice115 = this.state.slice37 & this.state.slice115;
        this.state.slice115 ^= this.state.slice131;
        this.state.slice75 ^= this.state.slice115;
        this.state.slice118 = this.state.slice37 & ~this.state.slice118;
        this.state.slice118 ^= this.state.slice133;
        this.state.slice118 |= this.state.slice130;
        this.state.slice107 = this.state.slice37 & ~this.state.slice107;
        this.state.slice107 ^= this.state.slice114;
        this.state.slice107 &= ~this.state.slice61;
        this.state.slice107 ^= this.state.slice78;
        this.state.slice22 ^= this.state.slice107;
        // The updated slice22 gates four separate chains built from the earlier slice111, slice89,
        // slice132 and slice161 terms. Their results are XORed into slice29, slice33, slice51 and
        // slice55.
        this.state.slice111 = this.state.slice22 & ~this.state.slice111;
        this.state.slice111 ^= this.state.slice110;
        this.state.slice29 ^= this.state.slice111;
        this.state.slice89 &= this.state.slice22;
        this.state.slice89 ^= this.state.slice150;
        this.state.slice33 ^= this.state.slice89;
        this.state.slice132 = this.state.slice22 & ~this.state.slice132;
        this.state.slice132 ^= this.state.slice138;
        this.state.slice51 ^= this.state.slice132;
        this.state.slice161 = this.state.slice22 & ~this.state.slice161;
        this.state.slice161 ^= this.state.slice155;
        this.state.slice55 ^= this.state.slice161;
        this.state.slice117 = this.state.slice37 & ~this.state.slice117;
        this.state.slice117 ^= this.state.slice142;
        this.state.slice118 ^= this.state.slice117;
        // slice117 was just folded into slice118, so it is reused for slice59 & slice118 ^
        // slice75, which goes into slice62.
        this.state.slice117 = this.state.slice59 & this.state.slice118;
        this.state.slice117 ^= this.state.slice75;
        this.state.slice62 ^= this.state.slice117;
        // The updated slice62 now selects among terms built earlier from slice0, slice30 and
        // slice54, such as slice163, slice120, slice97 and slice87. These fields must keep those
        // values until the lines below have read them.
        this.state.slice117 = this.state.slice163 & ~this.state.slice62;
        this.state.slice117 ^= this.state.slice66;
        this.state.slice117 = this.state.slice38 & ~this.state.slice117;
        this.state.slice66 = this.state.slice120 & ~this.state.slice62;
        this.state.slice66 ^= this.state.slice136;
        this.state.slice97 &= ~this.state.slice62;
        this.state.slice97 ^= this.state.slice91;
        this.state.slice97 = this.state.slice38 & ~this.state.slice97;
        this.state.slice87 &= ~this.state.slice62;
        this.state.slice87 ^= this.state.slice120;
        this.state.slice91 = this.state.slice62 & ~this.state.slice119;
        this.state.slice91 ^= this.state.slice121;
        this.state.slice151 &= ~this.state.slice62;
        this.state.slice151 ^= this.state.slice30;
        this.state.slice97 ^= this.state.slice151;
        // Where slice46 has a bit set, slice97 is forced to 1 before slice151 is folded in. The
        // combined value ends in slice11.
        this.state.slice97 |= this.state.slice46;
        this.state.slice151 = this.state.slice120 & ~this.state.slice62;
        this.state.slice151 ^= this.state.slice163;
        this.state.slice151 = this.state.slice38 & this.state.slice151;
        this.state.slice141 |= this.state.slice62;
        this.state.slice141 ^= this.state.slice77;
        this.state.slice151 ^= this.state.slice141;
        this.state.slice97 ^= this.state.slice151;
        this.state.slice11 ^= this.state.slice97;
        this.state.slice65 &= ~this.state.slice62;
        this.state.slice65 ^= this.state.slice154;
        this.state.slice31 ^= this.state.slice65;
        // Six terms are taken from slice31 and slice55. slice97 = (slice31 | slice55) & ~slice55
        // equals slice77, and slice141 = slice55 & ~(slice55 & slice31) equals slice142. For
        // slice31 = 1100 and slice55 = 1010: slice65 = 1110, slice97 = slice77 = 0100, slice151 =
        // 1000, slice141 = slice142 = 0010, slice136 = 0110.
        this.state.slice65 = this.state.slice31 | this.state.slice55;
        this.state.slice97 = this.state.slice65 & ~this.state.slice55;
        this.state.slice151 = this.state.slice55 & this.state.slice31;
        this.state.slice141 = this.state.slice55 & ~this.state.slice151;
        this.state.slice77 = this.state.slice31 & ~this.state.slice55;
        this.state.slice136 = this.state.slice31 ^ this.state.slice55;
        this.state.slice142 = this.state.slice55 & ~this.state.slice31;
        this.state.slice96 &= ~this.state.slice62;
        this.state.slice96 ^= this.state.slice108;
        this.state.slice108 = this.state.slice62 | this.state.slice164;
        this.state.slice108 ^= this.state.slice126;
        this.state.slice108 = this.state.slice38 & ~this.state.slice108;
        this.state.slice108 ^= this.state.slice87;
        // The XOR with slice135 reads the value built from slice76 and slice71. slice135 is
        // reassigned on the line after next.
        this.state.slice84 = this.state.slice62 | this.state.slice84;
        this.state.slice84 ^= this.state.slice135;
        this.state.slice84 ^= this.state.slice130;
        this.state.slice135 = this.state.slice62 & ~this.state.slice0;
        this.state.slice135 ^= this.state.slice163;
        this.state.slice135 = this.state.slice38 & this.state.slice135;
        this.state.slice135 ^= this.state.slice91;
        this.state.slice135 |= this.state.slice46;
        this.state.slice135 ^= this.state.slice108;
        this.state.slice9 ^= this.state.slice135;
        this.state.slice159 &= ~this.state.slice62;
        this.state.slice159 ^= this.state.slice81;
        this.state.slice159 = this.state.slice38 & ~this.state.slice159;
        this.state.slice159 ^= this.state.slice66;
        this.state.slice106 = this.state.slice62 | this.state.slice106;
        this.state.slice106 ^= this.state.slice119;
        this.state.slice117 ^= this.state.slice106;
        // slice79 is replaced by slice62 & ~slice79 and combined with slice154, and the result
        // goes into slice27.
        this.state.slice79 = this.state.slice62 & ~this.state.slice79;
        this.state.slice79 ^= this.state.slice154;
        this.state.slice27 ^= this.state.slice79;
        this.state.slice79 = this.state.slice0 & ~this.state.slice62;
        this.state.slice79 ^= this.state.slice143;
        this.state.slice79 = this.state.slice38 & ~this.state.slice79;
        this.state.slice144 &= ~this.state.slice62;
        this.state.slice144 ^= this.state.slice147;
        this.state.slice41 ^= this.state.slice144;
        // slice144, slice147, slice154, slice119 and slice66 all get slice33 & slice41, and
        // slice143 gets slice33 & ~slice41. slice106 = (slice33 & ~slice41) ^ slice41 equals
        // slice33 | slice41. For slice33 = 1100 and slice41 = 1010, that gives 0100 ^ 1010 = 1110.
        this.state.slice144 = this.state.slice33 & this.state.slice41;
        this.state.slice147 = this.state.slice33 & this.state.slice41;
        this.state.slice143 = this.state.slice33 & ~this.state.slice41;
        this.state.slice154 = this.state.slice33 & this.state.slice41;
        this.state.slice106 = this.state.slice33 & ~this.state.slice41;
        this.state.slice106 ^= this.state.slice41;
        this.state.slice119 = this.state.slice33 & this.state.slice41;
        this.state.slice66 = this.state.slice33 & this.state.slice41;
        this.state.slice120 = this.state.slice62 | this.state.slice120;
        this.state.slice120 ^= this.state.slice92;
        this.state.slice79 ^= this.state.slice120;
        this.state.slice79 &= ~this.state.slice46;
        this.state.slice79 ^= this.state.slice159;
        this.state.slice61 ^= this.state.slice79;
        // slice61 has just taken the term built in slice79. slice79 is then reused as slice61 ^
        // slice31 and keeps that value until it is masked with ~slice23, once slice23 is updated
        // further down.
        this.state.slice79 = this.state.slice61 ^ this.state.slice31;
        this.state.slice121 = this.state.slice62 | this.state.slice121;
        this.state.slice121 ^= this.state.slice164;
        this.state.slice121 = this.state.slice38 & ~this.state.slice121;
        this.state.slice121 ^= this.state.slice96;
        this.state.slice121 |= this.state.slice46;
        this.state.slice121 ^= this.state.slice117;
        this.state.slice121 ^= this.state.slice59;
        this.state.slice118 |= this.state.slice59;
        this.state.slice118 ^= this.state.slice75;
        // slice52 absorbs slice118. The block below builds terms from slice52 with slice28,
        // slice36, slice44, slice6 and slice60.
        this.state.slice52 ^= this.state.slice118;
        this.state.slice118 = this.state.slice28 | this.state.slice52;
        this.state.slice118 = this.state.slice36 & ~this.state.slice118;
        this.state.slice118 ^= this.state.slice52;
        // slice52 & ~(slice52 & ~slice28) reduces to slice52 & slice28. For slice52 = 1100 and
        // slice28 = 1010, slice75 = 0100 and slice117 = 1000.
        this.state.slice75 = this.state.slice52 & ~this.state.slice28;
        this.state.slice117 = this.state.slice52 & ~this.state.slice75;
        this.state.slice96 = this.state.slice44 | this.state.slice117;
        // (slice36 & slice75) ^ slice75 equals slice75 & ~slice36. slice159, set a few steps on,
        // keeps the bare AND.
        this.state.slice164 = this.state.slice36 & this.state.slice75;
        this.state.slice164 ^= this.state.slice75;
        this.state.slice152 ^= this.state.slice75;
        this.state.slice152 &= ~this.state.slice44;
        this.state.slice152 ^= this.state.slice123;
        this.state.slice152 = this.state.slice6 & this.state.slice152;
        this.state.slice159 = this.state.slice36 & this.state.slice75;
        this.state.slice129 ^= this.state.slice75;
        this.state.slice152 ^= this.state.slice129;
        this.state.slice152 &= ~this.state.slice60;
        // slice129 was read on the line above; it is now replaced by slice36 & ~slice52.
        this.state.slice129 = this.state.slice36 & ~this.state.slice52;
        this.state.slice102 ^= this.state.slice52;
        this.state.slice102 &= ~this.state.slice44;
        this.state.slice102 ^= this.state.slice52;
        this.state.slice102 = this.state.slice6 & this.state.slice102;
        this.state.slice102 ^= this.state.slice118;
        this.state.slice102 |= this.state.slice60;
        this.state.slice118 = this.state.slice52 & ~this.state.slice44;
        this.state.slice118 ^= this.state.slice164;
        this.state.slice118 = this.state.slice6 & this.state.slice118;
        this.state.slice118 ^= this.state.slice112;
        this.state.slice118 |= this.state.slice60;
        // slice112 holds slice28 & ~slice52 and seeds slice120, slice159 and slice92 before it is
        // reworked in place with slice36, slice28, slice44 and slice6.
        this.state.slice112 = this.state.slice28 & ~this.state.slice52;
        this.state.slice120 = this.state.slice36 & ~this.state.slice112;
        this.state.slice120 = this.state.slice52 ^ this.state.slice120;
        this.state.slice120 |= this.state.slice44;
        this.state.slice120 ^= this.state.slice159;
        this.state.slice120 = this.state.slice6 & this.state.slice120;
        this.state.slice159 = this.state.slice36 & ~this.state.slice112;
        this.state.slice159 &= ~this.state.slice44;
        this.state.slice92 = this.state.slice112 & ~this.state.slice44;
        this.state.slice112 = this.state.slice36 & this.state.slice112;
        this.state.slice112 ^= this.state.slice28;
        this.state.slice112 &= this.state.slice44;
        this.state.slice112 = this.state.slice6 & ~this.state.slice112;
        this.state.slice81 = this.state.slice28 & this.state.slice52;
        this.state.slice135 = this.state.slice36 & this.state.slice81;
        this.state.slice135 = this.state.slice52 ^ this.state.slice135;
        this.state.slice135 &= ~this.state.slice44;
        this.state.slice135 ^= this.state.slice164;
        this.state.slice135 = this.state.slice6 & ~this.state.slice135;
        this.state.slice81 ^= this.state.slice36;
        this.state.slice81 &= this.state.slice44;
        this.state.slice81 ^= this.state.slice123;
        this.state.slice81 = this.state.slice6 & this.state.slice81;
        // slice123 was read into slice81 two lines above. It is reused for slice28 ^ slice52, from
        // which slice164, slice96, slice129 and two slice117 terms are derived.
        this.state.slice123 = this.state.slice28 ^ this.state.slice52;
        this.state.slice164 = this.state.slice36 & ~this.state.slice123;
        this.state.slice164 ^= this.state.slice117;
        this.state.slice96 ^= this.state.slice164;
        this.state.slice81 ^= this.state.slice96;
        this.state.slice96 = this.state.slice123 ^ this.state.slice36;
        this.state.slice164 = this.state.slice96 ^ this.state.slice44;
        this.state.slice112 ^= this.state.slice164;
        this.state.slice102 ^= this.state.slice112;
        // slice3 absorbs the combined term carried in slice102. The next lines mask slice106 with
        // ~slice3 and pair slice3 with slice33.
        this.state.slice3 ^= this.state.slice102;
        this.state.slice106 &= ~this.state.slice3;
        this.state.slice102 = this.state.slice3 & this.state.slice33;
        this.state.slice129 ^= this.state.slice123;
        this.state.slice159 ^= this.state.slice129;
        this.state.slice135 ^= this.state.slice159;
        this.state.slice118 ^= this.state.slice135;
        this.state.slice5 ^= this.state.slice118;
        // slice5 has just absorbed slice118. slice159 = (slice5 | slice51) & ~slice51 equals
        // slice129, and slice164 = slice51 & ~slice112 equals slice51 & ~slice5. For slice5 = 1100
        // and slice51 = 1010: slice118 = 0110, slice135 = 1110, slice159 = slice129 = 0100,
        // slice112 = 1000, slice164 = 0010.
        this.state.slice118 = this.state.slice5 ^ this.state.slice51;
        this.state.slice135 = this.state.slice5 | this.state.slice51;
        this.state.slice159 = this.state.slice135 & ~this.state.slice51;
        this.state.slice129 = this.state.slice5 & ~this.state.slice51;
        this.state.slice112 = this.state.slice51 & this.state.slice5;
        this.state.slice164 = this.state.slice51 & ~this.state.slice112;
        this.state.slice117 = this.state.slice36 & this.state.slice123;
        this.state.slice117 ^= this.state.slice75;
        this.state.slice92 ^= this.state.slice117;
        this.state.slice117 = this.state.slice6 & this.state.slice92;
        this.state.slice117 ^= this.state.slice92;
        this.state.slice117 |= this.state.slice60;
        this.state.slice117 ^= this.state.slice81;
        this.state.slice23 ^= this.state.slice117;
        // slice23 was just updated, so the bits it sets are now cleared from slice79, which has
        // held slice61 ^ slice31.
        this.state.slice79 &= ~this.state.slice23;
        // (slice36 & ~slice123) ^ slice123 equals slice36 | slice123. The result is ORed with
        // slice44, combined with slice96 and carried through slice120 and slice152 into slice17.
        this.state.slice117 = this.state.slice36 & ~this.state.slice123;
        this.state.slice117 ^= this.state.slice123;
        this.state.slice117 |= this.state.slice44;
        this.state.slice117 ^= this.state.slice96;
        this.state.slice120 ^= this.state.slice117;
        this.state.slice152 ^= this.state.slice120;
        this.state.slice17 ^= this.state.slice152;
        this.state.slice127 = this.state.slice37 & ~this.state.slice127;
        this.state.slice127 ^= this.state.slice82;
        this.state.slice125 ^= this.state.slice127;
        // slice4 takes the slice37 selector result from slice125. It then combines with slice26,
        // slice42, slice58 and slice12 in the block below.
        this.state.slice4 ^= this.state.slice125;
        this.state.slice149 |= this.state.slice4;
        this.state.slice149 ^= this.state.slice153;
        this.state.slice149 = this.state.slice12 & ~this.state.slice149;
        // The line above reads the old slice153 before it becomes slice26 & slice4. slice125 =
        // slice4 & ~slice153 then equals slice4 & ~slice26.
        this.state.slice153 = this.state.slice26 & this.state.slice4;
        this.state.slice125 = this.state.slice4 & ~this.state.slice153;
        this.state.slice127 = this.state.slice42 | this.state.slice125;
        this.state.slice127 ^= this.state.slice153;
        this.state.slice82 = this.state.slice58 | this.state.slice127;
        this.state.slice152 = this.state.slice58 | this.state.slice125;
        this.state.slice73 ^= this.state.slice125;
        this.state.slice125 ^= this.state.slice42;
        // slice120 is set to slice42 | slice153 twice in this stretch. The first time it is XORed
        // with slice4 to finish slice99. The second time it is reduced to slice42 & ~slice153 and
        // ORed with slice58. slice117 gets the same OR as a separate copy.
        this.state.slice120 = this.state.slice42 | this.state.slice153;
        this.state.slice120 = this.state.slice4 ^ this.state.slice120;
        this.state.slice99 ^= this.state.slice153;
        this.state.slice99 |= this.state.slice58;
        this.state.slice99 ^= this.state.slice120;
        this.state.slice120 = this.state.slice42 | this.state.slice153;
        this.state.slice120 = this.state.slice153 ^ this.state.slice120;
        this.state.slice120 |= this.state.slice58;
        this.state.slice117 = this.state.slice42 | this.state.slice153;
        this.state.slice96 = this.state.slice101 & this.state.slice4;
        this.state.slice96 = this.state.slice158 ^ this.state.slice96;
        this.state.slice96 = this.state.slice12 & ~this.state.slice96;
        this.state.slice123 = this.state.slice4 & ~this.state.slice42;
        this.state.slice81 = this.state.slice58 | this.state.slice123;
        this.state.slice81 ^= this.state.slice125;
        this.state.slice101 &= ~this.state.slice4;
        this.state.slice101 ^= this.state.slice137;
        this.state.slice149 ^= this.state.slice101;
        // slice158 and slice116 are each read before they are replaced here, by slice4 | slice158
        // and by slice26 & ~slice4.
        this.state.slice158 = this.state.slice4 | this.state.slice158;
        this.state.slice158 ^= this.state.slice116;
        this.state.slice116 = this.state.slice26 & ~this.state.slice4;
        this.state.slice103 = this.state.slice4 | this.state.slice103;
        this.state.slice103 ^= this.state.slice146;
        this.state.slice96 = this.state.slice103 ^ this.state.slice96;
        this.state.slice134 &= this.state.slice4;
        this.state.slice134 ^= this.state.slice137;
        // The old slice137 has been read into slice101 and slice134 above. From here it holds
        // slice26 ^ slice4.
        this.state.slice137 = this.state.slice26 ^ this.state.slice4;
        this.state.slice117 ^= this.state.slice137;
        this.state.slice117 = this.state.slice117 & ~this.state.slice58;
        this.state.slice103 = this.state.slice137 & ~this.state.slice42;
        this.state.slice101 = this.state.slice42 | this.state.slice137;
        this.state.slice101 = this.state.slice116 ^ this.state.slice101;
        this.state.slice72 ^= this.state.slice101;
        this.state.slice101 = this.state.slice137 & ~this.state.slice42;
        this.state.slice101 = this.state.slice26 ^ this.state.slice101;
        this.state.slice98 &= ~this.state.slice4;
        this.state.slice98 ^= this.state.slice146;
        this.state.slice98 = this.state.slice12 & this.state.slice98;
        this.state.slice98 = this.state.slice158 ^ this.state.slice98;
        // slice98 first feeds slice158 as slice58 & ~slice98, and only then is masked by ~slice58
        // itself. Both values are XORed with slice149 and go into slice63 and slice53.
        this.state.slice158 = this.state.slice58 & ~this.state.slice98;
        this.state.slice158 ^= this.state.slice149;
        this.state.slice63 ^= this.state.slice158;
        this.state.slice98 &= ~this.state.slice58;
        this.state.slice98 ^= this.state.slice149;
        this.state.slice53 ^= this.state.slice98;
        // slice98 and slice149 both hold slice53 | slice29. slice158 becomes that OR XOR slice29,
        // which is slice53 & ~slice29, and slice146 becomes the XOR of the two. For slice53 = 1100
        // and slice29 = 1010, that is 1110, 0100 and 0110.
        this.state.slice98 = this.state.slice53 | this.state.slice29;
        this.state.slice149 = this.state.slice53 | this.state.slice29;
        this.state.slice158 = this.state.slice53 | this.state.slice29;
        this.state.slice158 ^= this.state.slice29;
        this.state.slice146 = this.state.slice29 ^ this.state.slice53;
        this.state.slice100 &= ~this.state.slice4;
        this.state.slice100 ^= this.state.slice162;
        this.state.slice100 = this.state.slice12 & this.state.slice100;
        this.state.slice100 ^= this.state.slice134;
        this.state.slice134 = this.state.slice58 | this.state.slice100;
        this.state.slice134 ^= this.state.slice96;
        this.state.slice35 ^= this.state.slice134;
        // slice35 has just been updated. slice162 = slice3 & ~(slice3 & ~slice35) equals slice3 &
        // slice35, the same as slice116. slice92 = slice3 | (slice35 & ~slice3) equals slice3 |
        // slice35, the same as slice163. slice75 and slice108 are identical, as are slice87 and
        // slice126.
        this.state.slice134 = this.state.slice3 & ~this.state.slice35;
        this.state.slice162 = this.state.slice3 & ~this.state.slice134;
        this.state.slice116 = this.state.slice35 & this.state.slice3;
        this.state.slice125 = this.state.slice35 & ~this.state.slice3;
        this.state.slice92 = this.state.slice3 | this.state.slice125;
        this.state.slice75 = this.state.slice125 & this.state.slice11;
        this.state.slice108 = this.state.slice125 & this.state.slice11;
        this.state.slice91 = this.state.slice35 ^ this.state.slice3;
        this.state.slice163 = this.state.slice35 | this.state.slice3;
        this.state.slice87 = this.state.slice11 & ~this.state.slice163;
        this.state.slice126 = this.state.slice11 & ~this.state.slice163;
        this.state.slice161 = this.state.slice163 & this.state.slice11;
        this.state.slice100 &= this.state.slice58;
        this.state.slice100 ^= this.state.slice96;
        this.state.slice49 ^= this.state.slice100;
        // slice100 is rebuilt as scratch several times in a row. First it is a term XORed into
        // slice120. Then, as slice4 & ~slice26, it seeds slice96, slice155 and slice82. Finally it
        // forms a term combined with the new slice153.
        this.state.slice100 = this.state.slice4 & ~this.state.slice42;
        this.state.slice100 ^= this.state.slice137;
        this.state.slice120 ^= this.state.slice100;
        this.state.slice100 = this.state.slice4 & ~this.state.slice26;
        this.state.slice96 = this.state.slice100 & ~this.state.slice42;
        this.state.slice96 ^= this.state.slice153;
        // (slice100 & ~slice42) ^ slice100 equals slice100 & slice42, so slice155 ends up as
        // slice4 & slice42 & ~slice26 before it goes into slice117.
        this.state.slice155 = this.state.slice100 & ~this.state.slice42;
        this.state.slice155 ^= this.state.slice100;
        this.state.slice117 ^= this.state.slice155;
        this.state.slice100 = this.state.slice100 & ~this.state.slice42;
        this.state.slice100 ^= this.state.slice137;
        this.state.slice82 ^= this.state.slice100;
        this.state.slice100 = this.state.slice4 & ~this.state.slice42;
        this.state.slice100 ^= this.state.slice153;
        this.state.slice100 &= ~this.state.slice58;
        // slice153 is reassigned to slice4 | slice26 only after the lines above have read its
        // previous value. slice137, slice123 and slice132 are derived from the new value.
        this.state.slice153 = this.state.slice4 | this.state.slice26;
        this.state.slice100 ^= this.state.slice153;
        // (slice153 & ~slice42) ^ slice153 equals slice153 & slice42. The result is masked by
        // slice58 and XORed with slice123, which still holds slice4 & ~slice42 at this point.
        this.state.slice137 = this.state.slice153 & ~this.state.slice42;
        this.state.slice137 ^= this.state.slice153;
        this.state.slice137 = this.state.slice58 & this.state.slice137;
        this.state.slice137 = this.state.slice123 ^ this.state.slice137;
        // (slice42 | slice153) ^ slice153 reduces to slice42 & ~slice153. For slice42 = 1010 and
        // slice153 = 0110, the OR gives 1110 and the XOR gives 1000.
        this.state.slice123 = this.state.slice42 | this.state.slice153;
        this.state.slice123 ^= this.state.slice153;
        this.state.slice155 = this.state.slice58 | this.state.slice123;
        this.state.slice155 = this.state.slice127 ^ this.state.slice155;
        this.state.slice152 ^= this.state.slice123;
        this.state.slice127 = this.state.slice123 & this.state.slice58;
        // With slice153 = slice4 | slice26, slice153 & ~slice4 equals slice26 & ~slice4. For
        // slice4 = 1100 and slice26 = 1010, this gives 1110 and then 0010.
        this.state.slice132 = this.state.slice153 & ~this.state.slice4;
        this.state.slice85 ^= this.state.slice132;
        this.state.slice127 ^= this.state.slice132;
        this.state.slice132 = this.state.slice58 | this.state.slice132;
        this.state.slice132 ^= this.state.slice123;
        this.state.slice103 ^= this.state.slice153;
        this.state.slice103 = this.state.slice58 | this.state.slice103;
        this.state.slice103 ^= this.state.slice73;
        // slice93 goes through the slice37 selector and is combined with slice88 and slice74,
        // ending in slice2. The updated slice2 then seeds a block of terms with slice40, slice24,
        // slice32 and slice10.
        this.state.slice93 = this.state.slice37 & ~this.state.slice93;
        this.state.slice93 ^= this.state.slice88;
        this.state.slice74 ^= this.state.slice93;
        this.state.slice2 ^= this.state.slice74;
        // (slice26 & ~slice2) ^ slice2 equals slice26 | slice2. For slice26 = 1010 and slice2 =
        // 0110, this gives 1000 ^ 0110 = 1110.
        this.state.slice74 = this.state.slice26 & ~this.state.slice2;
        this.state.slice74 ^= this.state.slice2;
        this.state.slice93 = this.state.slice2 & ~this.state.slice40;
        this.state.slice88 = this.state.slice2 ^ this.state.slice40;
        this.state.slice73 = this.state.slice2 & ~this.state.slice24;
        this.state.slice153 = this.state.slice73 & ~this.state.slice40;
        this.state.slice122 ^= this.state.slice73;
        this.state.slice122 = this.state.slice32 & ~this.state.slice122;
        this.state.slice73 = this.state.slice2 & ~this.state.slice10;
        this.state.slice123 = this.state.slice40 | this.state.slice2;
        this.state.slice138 = this.state.slice24 & this.state.slice2;
        this.state.slice89 = this.state.slice138 & ~this.state.slice40;
        this.state.slice153 ^= this.state.slice138;
        this.state.slice153 |= this.state.slice32;
        this.state.slice123 ^= this.state.slice138;
        this.state.slice123 ^= this.state.slice32;
        // slice138 holds slice24 & slice2, so slice2 & ~slice138 equals slice2 & ~slice24.
        this.state.slice150 = this.state.slice2 & ~this.state.slice138;
        this.state.slice111 = this.state.slice40 | this.state.slice150;
        this.state.slice110 = this.state.slice111 & ~this.state.slice32;
        this.state.slice111 = this.state.slice111 | this.state.slice32;
        this.state.slice93 ^= this.state.slice150;
        this.state.slice107 = this.state.slice138 & ~this.state.slice32;
        this.state.slice78 = this.state.slice2 & ~this.state.slice32;
        this.state.slice114 = this.state.slice24 & ~this.state.slice2;
        // slice115 and slice131 start from the same slice114 & ~slice40. slice131 is finished at
        // once with slice2, slice32 and slice150, while slice115 waits until slice114 is widened
        // to slice24 | slice2.
        this.state.slice115 = this.state.slice114 & ~this.state.slice40;
        this.state.slice131 = this.state.slice114 & ~this.state.slice40;
        this.state.slice131 = this.state.slice2 ^ this.state.slice131;
        this.state.slice131 &= this.state.slice32;
        this.state.slice131 ^= this.state.slice150;
        this.state.slice95 ^= this.state.slice114;
        this.state.slice95 &= ~this.state.slice32;
        this.state.slice114 = this.state.slice24 | this.state.slice2;
        this.state.slice115 ^= this.state.slice114;
        this.state.slice78 ^= this.state.slice115;
        this.state.slice115 = this.state.slice40 | this.state.slice114;
        this.state.slice115 ^= this.state.slice138;
        this.state.slice115 |= this.state.slice32;
        this.state.slice115 ^= this.state.slice114;
        this.state.slice114 = this.state.slice40 | this.state.slice114;
        this.state.slice122 ^= this.state.slice114;
        this.state.slice107 ^= this.state.slice114;
        this.state.slice114 |= this.state.slice32;
        this.state.slice138 = this.state.slice2 & ~this.state.slice40;
        this.state.slice69 = this.state.slice138 & ~this.state.slice32;
        this.state.slice69 ^= this.state.slice88;
        // slice69 has read the old slice88, which was slice2 ^ slice40. slice88 is now reused for
        // slice24 ^ slice2 and feeds slice70, slice145, slice13, slice67 and slice89. It is then
        // XORed with slice40 for slice110.
        this.state.slice88 = this.state.slice24 ^ this.state.slice2;
        this.state.slice70 = this.state.slice40 | this.state.slice88;
        this.state.slice70 |= this.state.slice32;
        this.state.slice145 = this.state.slice40 | this.state.slice88;
        this.state.slice145 = this.state.slice2 ^ this.state.slice145;
        this.state.slice70 ^= this.state.slice145;
        this.state.slice13 ^= this.state.slice88;
        this.state.slice114 ^= this.state.slice13;
        this.state.slice13 = this.state.slice88 & ~this.state.slice40;
        this.state.slice13 = this.state.slice32 & this.state.slice13;
        this.state.slice13 ^= this.state.slice138;
        this.state.slice67 ^= this.state.slice88;
        this.state.slice95 ^= this.state.slice67;
        this.state.slice89 ^= this.state.slice88;
        this.state.slice153 ^= this.state.slice89;
        this.state.slice88 ^= this.state.slice40;
        this.state.slice110 ^= this.state.slice88;
        // slice113 is selected by the complement of slice37 rather than by slice37 itself. The
        // result passes through slice130 and slice140 into slice34.
        this.state.slice113 &= ~this.state.slice37;
        this.state.slice113 ^= this.state.slice133;
        this.state.slice130 = this.state.slice113 & ~this.state.slice130;
        this.state.slice130 ^= this.state.slice140;
        this.state.slice140 = this.state.slice59 & this.state.slice130;
        this.state.slice140 ^= this.state.slice18;
        this.state.slice34 ^= this.state.slice140;
        this.state.slice103 |= this.state.slice34;
        this.state.slice103 ^= this.state.slice85;
        this.state.slice132 &= ~this.state.slice34;
        this.state.slice132 ^= this.state.slice127;
        this.state.slice132 = this.state.slice50 & ~this.state.slice132;
        this.state.slice127 = this.state.slice26 & this.state.slice34;
        this.state.slice85 = this.state.slice127 & ~this.state.slice10;
        this.state.slice140 = this.state.slice34 | this.state.slice2;
        this.state.slice113 = this.state.slice140 | this.state.slice10;
        // slice133 = (slice34 | slice2) & ~slice2 equals slice34 & ~slice2. slice88, slice89 and
        // slice133 then all take slice26 & ~slice133, and only slice133 goes on to take slice2 and
        // lose the bits of slice10.
        this.state.slice133 = this.state.slice140 & ~this.state.slice2;
        this.state.slice88 = this.state.slice26 & ~this.state.slice133;
        this.state.slice89 = this.state.slice26 & ~this.state.slice133;
        this.state.slice133 = this.state.slice26 & ~this.state.slice133;
        this.state.slice133 = this.state.slice2 ^ this.state.slice133;
        this.state.slice133 = this.state.slice133 & ~this.state.slice10;
        this.state.slice67 = this.state.slice26 & ~this.state.slice140;
        this.state.slice67 |= this.state.slice10;
        this.state.slice138 = this.state.slice2 & this.state.slice34;
        this.state.slice89 ^= this.state.slice138;
        this.state.slice145 = this.state.slice89 & ~this.state.slice10;
        // slice157 = slice2 & ~(slice2 & slice34) equals slice2 & ~slice34. slice71 = (slice26 &
        // slice138) ^ slice138 equals slice138 & ~slice26.
        this.state.slice157 = this.state.slice2 & ~this.state.slice138;
        this.state.slice71 = this.state.slice26 & this.state.slice138;
        this.state.slice71 ^= this.state.slice138;
        this.state.slice113 = this.state.slice71 ^ this.state.slice113;
        this.state.slice152 &= ~this.state.slice34;
        this.state.slice152 ^= this.state.slice81;
        this.state.slice152 = this.state.slice50 & ~this.state.slice152;
        this.state.slice152 ^= this.state.slice103;
        this.state.slice47 ^= this.state.slice152;
        // slice47 has just absorbed the chain. slice152 is reused for slice47 & slice65, and
        // slice65 still holds slice31 | slice55 here.
        this.state.slice152 = this.state.slice47 & this.state.slice65;
        this.state.slice101 &= ~this.state.slice34;
        this.state.slice101 ^= this.state.slice137;
        this.state.slice101 = this.state.slice50 & ~this.state.slice101;
        this.state.slice137 = this.state.slice34 & ~this.state.slice2;
        this.state.slice103 = this.state.slice26 & this.state.slice137;
        this.state.slice103 ^= this.state.slice138;
        this.state.slice85 ^= this.state.slice103;
        // slice86 and slice105 gate the slice85 chain. slice86 is ANDed in, then slice113 is mixed
        // in, and the set bits of slice105 are cleared last.
        this.state.slice85 = this.state.slice86 & this.state.slice85;
        this.state.slice85 ^= this.state.slice113;
        this.state.slice85 &= ~this.state.slice105;
        this.state.slice103 = this.state.slice86 & this.state.slice103;
        // slice74 still holds slice26 | slice2 from the slice2 block when it is XORed in here. The
        // result is then masked by slice86.
        this.state.slice113 = this.state.slice26 & this.state.slice137;
        this.state.slice113 ^= this.state.slice140;
        this.state.slice113 |= this.state.slice10;
        this.state.slice113 ^= this.state.slice74;
        this.state.slice113 = this.state.slice86 & ~this.state.slice113;
        this.state.slice96 |= this.state.slice34;
        this.state.slice96 ^= this.state.slice120;
        this.state.slice101 ^= this.state.slice96;
        this.state.slice21 ^= this.state.slice101;
        // slice21 has just absorbed slice101. slice96 and slice101 both take slice29 & ~(slice5 ^
        // slice21), and slice120 = (slice21 & ~slice5) ^ slice5 equals slice21 | slice5.
        this.state.slice101 = this.state.slice5 ^ this.state.slice21;
        this.state.slice96 = this.state.slice29 & ~this.state.slice101;
        this.state.slice101 = this.state.slice29 & ~this.state.slice101;
        this.state.slice120 = this.state.slice21 & ~this.state.slice5;
        this.state.slice120 ^= this.state.slice5;
        this.state.slice74 = this.state.slice26 & ~this.state.slice34;
        this.state.slice74 ^= this.state.slice138;
        this.state.slice145 ^= this.state.slice74;
        this.state.slice145 = this.state.slice86 & ~this.state.slice145;
        this.state.slice74 = this.state.slice26 & ~this.state.slice34;
        this.state.slice74 ^= this.state.slice2;
        this.state.slice74 &= ~this.state.slice10;
        this.state.slice74 ^= this.state.slice89;
        this.state.slice74 = this.state.slice86 & this.state.slice74;
        // slice89 holds slice2 & ~slice34 while slice138 and slice140 are built from it. Then it
        // is narrowed to slice26 & slice89, and finally replaced by slice34 ^ slice2.
        this.state.slice89 = this.state.slice2 & ~this.state.slice34;
        this.state.slice138 = this.state.slice26 & this.state.slice89;
        this.state.slice138 = this.state.slice34 ^ this.state.slice138;
        this.state.slice138 |= this.state.slice10;
        this.state.slice140 = this.state.slice89 ^ this.state.slice26;
        this.state.slice81 = this.state.slice10 & this.state.slice140;
        this.state.slice81 ^= this.state.slice127;
        this.state.slice81 = this.state.slice86 & this.state.slice81;
        this.state.slice127 = this.state.slice140 & ~this.state.slice10;
        // slice73 still holds slice2 & ~slice10 from the slice2 block, and it is XORed with
        // slice140 here.
        this.state.slice73 = this.state.slice140 ^ this.state.slice73;
        this.state.slice74 = this.state.slice73 ^ this.state.slice74;
        this.state.slice74 &= ~this.state.slice105;
        this.state.slice89 = this.state.slice26 & this.state.slice89;
        this.state.slice138 = this.state.slice89 ^ this.state.slice138;
        this.state.slice138 = this.state.slice86 & this.state.slice138;
        this.state.slice89 = this.state.slice34 ^ this.state.slice2;
        this.state.slice73 = this.state.slice26 & ~this.state.slice89;
        this.state.slice73 ^= this.state.slice137;
        this.state.slice73 = this.state.slice10 & this.state.slice73;
        this.state.slice73 ^= this.state.slice71;
        this.state.slice73 = this.state.slice86 & ~this.state.slice73;
        this.state.slice127 = this.state.slice89 ^ this.state.slice127;
        this.state.slice81 ^= this.state.slice127;
        this.state.slice81 |= this.state.slice105;
        this.state.slice127 = this.state.slice89 ^ this.state.slice10;
        this.state.slice145 ^= this.state.slice127;
        this.state.slice74 ^= this.state.slice145;
        // slice39 absorbs slice74. The block below builds many terms from slice39 with slice31,
        // slice47, slice61, slice63, slice65 and slice23, and slice39 is not reassigned within it,
        // so every term sees the same value.
        this.state.slice39 ^= this.state.slice74;
        this.state.slice74 = this.state.slice39 | this.state.slice31;
        this.state.slice74 &= ~this.state.slice47;
        this.state.slice145 = this.state.slice31 & ~this.state.slice39;
        this.state.slice152 ^= this.state.slice145;
        this.state.slice152 = this.state.slice63 & ~this.state.slice152;
        this.state.slice145 = this.state.slice39 | this.state.slice31;
        this.state.slice145 ^= this.state.slice65;
        this.state.slice127 = this.state.slice145 & this.state.slice47;
        this.state.slice145 &= this.state.slice47;
        this.state.slice71 = this.state.slice39 | this.state.slice31;
        this.state.slice71 ^= this.state.slice151;
        this.state.slice137 = this.state.slice47 & ~this.state.slice71;
        this.state.slice136 |= this.state.slice39;
        this.state.slice136 ^= this.state.slice31;
        // (slice61 & ~slice39) ^ slice61 equals slice61 & slice39. For slice61 = 1100 and slice39
        // = 1010, this gives 0100 ^ 1100 = 1000.
        this.state.slice128 = this.state.slice61 & ~this.state.slice39;
        this.state.slice128 ^= this.state.slice61;
        this.state.slice160 = this.state.slice128 & ~this.state.slice31;
        this.state.slice94 = this.state.slice128 & ~this.state.slice23;
        this.state.slice68 = this.state.slice65 & ~this.state.slice39;
        this.state.slice68 ^= this.state.slice97;
        this.state.slice145 ^= this.state.slice68;
        this.state.slice145 = this.state.slice63 & ~this.state.slice145;
        // (slice39 | slice61) ^ slice61 equals slice39 & ~slice61. slice76 and slice68 both take
        // this ANDed with slice31.
        this.state.slice68 = this.state.slice39 | this.state.slice61;
        this.state.slice68 ^= this.state.slice61;
        this.state.slice76 = this.state.slice68 & this.state.slice31;
        this.state.slice68 &= this.state.slice31;
        // slice141 still holds slice55 & ~slice31 here. It is ORed with slice39 twice, once into
        // slice64 and once in place before slice65 is mixed in.
        this.state.slice64 = this.state.slice39 | this.state.slice141;
        this.state.slice80 = this.state.slice47 | this.state.slice64;
        this.state.slice80 ^= this.state.slice71;
        this.state.slice152 ^= this.state.slice80;
        this.state.slice127 ^= this.state.slice64;
        this.state.slice127 = this.state.slice63 & ~this.state.slice127;
        this.state.slice141 = this.state.slice39 | this.state.slice141;
        this.state.slice141 ^= this.state.slice65;
        this.state.slice137 ^= this.state.slice141;
        this.state.slice64 = this.state.slice31 & ~this.state.slice39;
        this.state.slice64 = this.state.slice142 ^ this.state.slice64;
        this.state.slice64 &= ~this.state.slice47;
        this.state.slice64 ^= this.state.slice141;
        this.state.slice64 = this.state.slice63 & this.state.slice64;
        // slice80, slice74 and, a little later, slice77 itself all start from slice77 & ~slice39,
        // which is slice31 & ~slice55 & ~slice39. Each then takes a different partner.
        this.state.slice80 = this.state.slice77 & ~this.state.slice39;
        this.state.slice80 = this.state.slice55 ^ this.state.slice80;
        this.state.slice74 ^= this.state.slice80;
        this.state.slice145 ^= this.state.slice74;
        this.state.slice74 = this.state.slice77 & ~this.state.slice39;
        this.state.slice71 = this.state.slice39 | this.state.slice61;
        this.state.slice71 = this.state.slice31 & ~this.state.slice71;
        this.state.slice71 = this.state.slice23 | this.state.slice71;
        this.state.slice124 = this.state.slice39 | this.state.slice65;
        this.state.slice56 = this.state.slice39 | this.state.slice97;
        this.state.slice56 ^= this.state.slice151;
        this.state.slice56 = this.state.slice47 & ~this.state.slice56;
        this.state.slice56 = this.state.slice124 ^ this.state.slice56;
        this.state.slice64 ^= this.state.slice56;
        // slice65 is first combined with slice39 and masked by slice47, then replaced by slice56 ^
        // slice65. Here slice56 equals (slice39 | slice97) ^ slice97, that is slice39 & ~slice97.
        this.state.slice65 = this.state.slice65 ^ this.state.slice39;
        this.state.slice65 &= this.state.slice47;
        this.state.slice56 = this.state.slice39 | this.state.slice97;
        this.state.slice56 = this.state.slice97 ^ this.state.slice56;
        this.state.slice65 = this.state.slice56 ^ this.state.slice65;
        this.state.slice65 = this.state.slice63 & this.state.slice65;
        this.state.slice124 = this.state.slice56 & ~this.state.slice47;
        this.state.slice124 = this.state.slice141 ^ this.state.slice124;
        this.state.slice127 ^= this.state.slice124;
        this.state.slice77 = this.state.slice77 & ~this.state.slice39;
        this.state.slice77 ^= this.state.slice151;
        this.state.slice151 = this.state.slice47 & ~this.state.slice77;
        this.state.slice151 ^= this.state.slice136;
        this.state.slice136 = this.state.slice39 | this.state.slice55;
        this.state.slice136 = this.state.slice47 & ~this.state.slice136;
        this.state.slice136 ^= this.state.slice80;
        this.state.slice65 ^= this.state.slice136;
        this.state.slice136 = this.state.slice39 | this.state.slice61;
        this.state.slice80 = this.state.slice47 & ~this.state.slice39;
        this.state.slice80 ^= this.state.slice74;
        this.state.slice80 = this.state.slice63 & ~this.state.slice80;
        this.state.slice80 ^= this.state.slice151;
        // slice151 is reused for slice61 ^ slice39. It is XORed into slice160 here and into
        // slice142 at the end of this block.
        this.state.slice151 = this.state.slice61 ^ this.state.slice39;
        this.state.slice160 ^= this.state.slice151;
        this.state.slice160 |= this.state.slice23;
        this.state.slice97 ^= this.state.slice39;
        this.state.slice97 &= this.state.slice47;
        this.state.slice97 = this.state.slice56 ^ this.state.slice97;
        this.state.slice97 = this.state.slice63 & ~this.state.slice97;
        this.state.slice97 ^= this.state.slice137;
        // slice142 still holds slice55 & ~slice31 here. It is read twice before it is replaced by
        // the slice61 and slice39 term.
        this.state.slice137 = this.state.slice142 ^ this.state.slice39;
        this.state.slice137 = this.state.slice47 & ~this.state.slice137;
        this.state.slice137 = this.state.slice77 ^ this.state.slice137;
        this.state.slice137 = this.state.slice63 & this.state.slice137;
        this.state.slice142 &= ~this.state.slice39;
        this.state.slice142 ^= this.state.slice31;
        this.state.slice142 = this.state.slice47 & ~this.state.slice142;
        this.state.slice137 ^= this.state.slice142;
        this.state.slice142 = this.state.slice61 & ~this.state.slice39;
        this.state.slice142 |= this.state.slice31;
        this.state.slice142 ^= this.state.slice151;
        this.state.slice142 |= this.state.slice23;
        // slice89 still holds slice34 ^ slice2, and slice88 holds slice26 & ~(slice34 & ~slice2).
        // Their XOR goes through slice67 into slice113.
        this.state.slice88 = this.state.slice89 ^ this.state.slice88;
        this.state.slice67 ^= this.state.slice88;
        this.state.slice113 ^= this.state.slice67;
        this.state.slice67 = this.state.slice10 & this.state.slice89;
        this.state.slice67 ^= this.state.slice140;
        this.state.slice138 ^= this.state.slice67;
        this.state.slice81 ^= this.state.slice138;
        // slice43 absorbs slice81. The lines below build terms from slice43 with slice135, slice5,
        // slice51, slice112, slice118, slice121, slice129 and slice159, and gate many of them with
        // slice35 and slice27.
        this.state.slice43 ^= this.state.slice81;
        // slice81 and slice138 both start from slice135 & ~slice43. slice138 then takes slice159
        // and is ANDed with slice121 into slice67.
        this.state.slice81 = this.state.slice135 & ~this.state.slice43;
        this.state.slice138 = this.state.slice135 & ~this.state.slice43;
        this.state.slice138 ^= this.state.slice159;
        this.state.slice67 = this.state.slice121 & this.state.slice138;
        this.state.slice140 = this.state.slice112 & ~this.state.slice43;
        this.state.slice140 = this.state.slice121 & this.state.slice140;
        this.state.slice88 = this.state.slice129 & ~this.state.slice43;
        this.state.slice88 ^= this.state.slice164;
        this.state.slice88 = this.state.slice35 & ~this.state.slice88;
        this.state.slice77 = this.state.slice43 | this.state.slice5;
        this.state.slice77 = this.state.slice51 ^ this.state.slice77;
        this.state.slice77 = this.state.slice121 & this.state.slice77;
        this.state.slice56 = this.state.slice5 & ~this.state.slice43;
        this.state.slice56 = this.state.slice51 ^ this.state.slice56;
        this.state.slice74 = this.state.slice5 & ~this.state.slice43;
        this.state.slice74 = this.state.slice135 ^ this.state.slice74;
        this.state.slice74 = this.state.slice121 & this.state.slice74;
        this.state.slice124 = this.state.slice5 & ~this.state.slice43;
        this.state.slice124 = this.state.slice159 ^ this.state.slice124;
        this.state.slice74 ^= this.state.slice124;
        this.state.slice74 = this.state.slice35 & ~this.state.slice74;
        this.state.slice124 = this.state.slice43 | this.state.slice112;
        this.state.slice141 = this.state.slice121 & ~this.state.slice124;
        this.state.slice104 = this.state.slice129 ^ this.state.slice43;
        this.state.slice140 ^= this.state.slice104;
        this.state.slice104 = this.state.slice135 & ~this.state.slice43;
        this.state.slice104 = this.state.slice5 ^ this.state.slice104;
        this.state.slice104 |= this.state.slice121;
        this.state.slice104 ^= this.state.slice56;
        this.state.slice139 = this.state.slice118 ^ this.state.slice43;
        this.state.slice139 = this.state.slice121 & this.state.slice139;
        this.state.slice139 ^= this.state.slice81;
        this.state.slice139 = this.state.slice35 & ~this.state.slice139;
        this.state.slice139 ^= this.state.slice104;
        this.state.slice104 = this.state.slice43 | this.state.slice118;
        this.state.slice104 = this.state.slice121 & this.state.slice104;
        this.state.slice104 ^= this.state.slice138;
        this.state.slice88 ^= this.state.slice104;
        this.state.slice104 = this.state.slice5 & ~this.state.slice43;
        this.state.slice104 = this.state.slice118 ^ this.state.slice104;
        this.state.slice104 = this.state.slice121 & ~this.state.slice104;
        this.state.slice129 &= ~this.state.slice43;
        this.state.slice129 = this.state.slice135 ^ this.state.slice129;
        // slice135 is reused for a term that is ORed with slice121, combined with slice124, gated
        // by slice35, mixed with slice140 and masked by slice27.
        this.state.slice135 = this.state.slice43 | this.state.slice5;
        this.state.slice135 = this.state.slice112 ^ this.state.slice135;
        this.state.slice135 |= this.state.slice121;
        this.state.slice135 = this.state.slice124 ^ this.state.slice135;
        this.state.slice135 = this.state.slice35 & this.state.slice135;
        this.state.slice135 ^= this.state.slice140;
        this.state.slice135 = this.state.slice27 & ~this.state.slice135;
        this.state.slice159 = this.state.slice43 | this.state.slice159;
        this.state.slice159 = this.state.slice112 ^ this.state.slice159;
        this.state.slice67 ^= this.state.slice159;
        this.state.slice159 = this.state.slice164 ^ this.state.slice43;
        this.state.slice140 = this.state.slice121 & this.state.slice159;
        this.state.slice140 = this.state.slice56 ^ this.state.slice140;
        this.state.slice56 = this.state.slice159 ^ this.state.slice121;
        this.state.slice74 ^= this.state.slice56;
        this.state.slice135 ^= this.state.slice74;
        // slice86 is XORed straight into slice135 here, rather than used as an AND mask as in the
        // earlier steps.
        this.state.slice135 ^= this.state.slice86;
        this.state.slice159 = this.state.slice121 & ~this.state.slice159;
        this.state.slice159 = this.state.slice129 ^ this.state.slice159;
        this.state.slice159 = this.state.slice35 & this.state.slice159;
        this.state.slice159 = this.state.slice164 ^ this.state.slice159;
        this.state.slice159 = this.state.slice27 & ~this.state.slice159;
        // (slice5 & ~slice43) ^ slice5 equals slice5 & slice43. For slice5 = 1100 and slice43 =
        // 1010, this gives 0100 ^ 1100 = 1000.
        this.state.slice164 = this.state.slice5 & ~this.state.slice43;
        this.state.slice164 ^= this.state.slice5;
        this.state.slice104 ^= this.state.slice164;
        this.state.slice104 = this.state.slice35 & ~this.state.slice104;
        this.state.slice104 ^= this.state.slice67;
        this.state.slice159 ^= this.state.slice104;
        // slice46 takes the combined slice159 result. slice159 is then reused for slice112 ^
        // (slice43 | slice51).
        this.state.slice46 ^= this.state.slice159;
        this.state.slice159 = this.state.slice43 | this.state.slice51;
        this.state.slice159 = this.state.slice112 ^ this.state.slice159;
        this.state.slice77 ^= this.state.slice159;
        this.state.slice77 = this.state.slice35 & ~this.state.slice77;
        this.state.slice77 ^= this.state.slice140;
        this.state.slice77 = this.state.slice77 & this.state.slice27;
        this.state.slice77 ^= this.state.slice139;
        this.state.slice6 ^= this.state.slice77;
        this.state.slice77 = this.state.slice43 | this.state.slice5;
        this.state.slice141 ^= this.state.slice77;
        // slice118 & ~slice43 is narrowed by slice35 and combined with slice141, which has just
        // absorbed slice43 | slice5. It is then gated by slice27 and finished with slice88 before
        // going into slice20.
        this.state.slice118 = this.state.slice118 & ~this.state.slice43;
        this.state.slice118 = this.state.slice35 & this.state.slice118;
        this.state.slice118 ^= this.state.slice141;
        this.state.slice118 = this.state.slice27 & this.state.slice118;
        this.state.slice118 ^= this.state.slice88;
        this.state.slice20 ^= this.state.slice118;
        // slice89 still holds slice34 ^ slice2 from its last assignment. This line computes
        // slice26 & (slice34 ^ slice2) before slice157 is XORed in.
        this.state.slice89 = this.state.slice26 & this.state.slice89;
        this.state.slice89 = this.state.slice157 ^ this.state.slice89;
        this.state.slice103 ^= this.state.slice89;
        this.state.slice103 = this.state.slice105 | this.state.slice103;
        this.state.slice103 ^= this.state.slice113;
        // slice45 absorbs the result, and the last lines derive four terms from slice45, slice29
        // and slice53. slice89 = (slice53 | slice45) ^ slice45 equals slice53 & ~slice45, and
        // slice157 = slice45 & ~slice53. For slice45 = 1100, slice53 = 1010 and slice29 = 0001:
        // slice103 = 1101, slice113 = 1110, slice89 = 0010, slice157 = 0100. These values stay in
        // the state after the method returns.
        this.state.slice45 ^= this.state.slice103;
        this.state.slice103 = this.state.slice45 | this.state.slice29;
        this.state.slice113 = this.state.slice53 | this.state.slice103;
        this.state.slice113 = this.state.slice29 ^ this.state.slice113;
        this.state.slice89 = this.state.slice53 | this.state.slice45;
        this.state.slice89 = this.state.slice45 ^ this.state.slice89;
        this.state.slice157 = this.state.slice45 & ~this.state.slice53;
    }

}
