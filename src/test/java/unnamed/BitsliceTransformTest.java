package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import org.junit.Test;

/**
 * J36: each transform runs its boolean network on the long fields of a CipherState; bit position i
 * of every field is one lane, so a state whose lanes hold two inputs must give, lane by lane, what
 * each input gives when it fills the whole state alone.
 */
public class BitsliceTransformTest {
    private static final List<Field> FIELDS = new ArrayList<>();

    static {
        for (Field f : CipherState.class.getDeclaredFields()) {
            if (f.getType() == long.class && !Modifier.isStatic(f.getModifiers())) {
                f.setAccessible(true);
                FIELDS.add(f);
            }
        }
    }

    private interface Factory {
        BlockTransform build(CipherState state);
    }

    /** Fills every lane with the input bit of each field (all ones or all zeros), runs, returns the fields. */
    private static long[] run(Factory factory, long[] entry) throws Exception {
        CipherState state = new CipherState();
        for (int i = 0; i < FIELDS.size(); i++) {
            FIELDS.get(i).setLong(state, entry[i]);
        }
        factory.build(state).transformBlock(new byte[16], new byte[16]);
        long[] out = new long[FIELDS.size()];
        for (int i = 0; i < out.length; i++) {
            out[i] = FIELDS.get(i).getLong(state);
        }
        return out;
    }

    private static void assertLanesIndependent(Factory factory, long seed) throws Exception {
        Random random = new Random(seed);
        int n = FIELDS.size();
        long mask = random.nextLong();
        long[] alone1 = new long[n], alone2 = new long[n], mixed = new long[n];
        for (int i = 0; i < n; i++) {
            alone1[i] = random.nextBoolean() ? -1L : 0L;
            alone2[i] = random.nextBoolean() ? -1L : 0L;
            mixed[i] = (alone1[i] & mask) | (alone2[i] & ~mask);
        }
        long[] out1 = run(factory, alone1), out2 = run(factory, alone2), outMixed = run(factory, mixed);
        int changed = 0;
        for (int i = 0; i < n; i++) {
            assertEquals(FIELDS.get(i).getName(), (out1[i] & mask) | (out2[i] & ~mask), outMixed[i]);
            if (out1[i] != alone1[i]) {
                changed++;
            }
        }
        assertTrue("the network must change the state", changed > 0);
    }

    @Test
    public void bitslicedRoundKeepsLanesIndependent() throws Exception {
        assertLanesIndependent(s -> new BitslicedRound(s, (byte) 0), 11);
    }

    @Test
    public void stateTransformKeepsLanesIndependent() throws Exception {
        assertLanesIndependent(s -> new StateTransform(s, (byte) 0), 12);
    }

    @Test
    public void bitsliceBlockTransformKeepsLanesIndependent() throws Exception {
        assertLanesIndependent(s -> new BitsliceBlockTransform(s, (byte) 0), 13);
    }
}
