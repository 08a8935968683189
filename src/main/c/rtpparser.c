/*
 * Natives of com.fenveto.drone.video.RtpParser: RTP payloads (RFC 3550 packets carrying H.264 as
 * RFC 6184 single NAL units, STAP-A or FU-A) to Annex-B frames with 4-byte start codes, the picture
 * size read from the stream's SPS, and an SPS check.
 */
#include <jni.h>
#include <stdlib.h>
#include <string.h>

static unsigned char *frame;
static size_t frame_len, frame_cap;
static int in_fragment;
static int broken;
static int last_seq = -1;
static int width, height;

typedef struct {
    unsigned char *data;
    size_t len;
    size_t bit;
    int error;
} bits;

static unsigned read_bit(bits *b)
{
    if (b->bit >= b->len * 8) {
        b->error = 1;
        return 0;
    }
    unsigned v = (b->data[b->bit >> 3] >> (7 - (b->bit & 7))) & 1;
    b->bit++;
    return v;
}

static unsigned read_bits(bits *b, int n)
{
    unsigned v = 0;
    while (n-- > 0)
        v = (v << 1) | read_bit(b);
    return v;
}

static unsigned read_ue(bits *b)
{
    int zeros = 0;
    while (!read_bit(b) && !b->error && zeros < 32)
        zeros++;
    if (zeros >= 32) {
        b->error = 1;
        return 0;
    }
    return (1u << zeros) - 1 + read_bits(b, zeros);
}

static int read_se(bits *b)
{
    unsigned k = read_ue(b);
    return (k & 1) ? (int)((k + 1) / 2) : -(int)(k / 2);
}

static void skip_scaling_list(bits *b, int size)
{
    int last = 8, next = 8;
    for (int i = 0; i < size && !b->error; i++) {
        if (next != 0)
            next = (last + read_se(b) + 256) % 256;
        last = next == 0 ? last : next;
    }
}

/* Parses an SPS NAL unit (header byte first, no start code); returns 0 and the size, or -1. */
static int parse_sps(const unsigned char *nal, size_t len, int *w, int *h)
{
    if (len < 4 || (nal[0] & 0x1F) != 7)
        return -1;
    unsigned char *rbsp = malloc(len);
    size_t n = 0;
    for (size_t i = 1; i < len; i++) {
        if (i + 2 < len && nal[i] == 0 && nal[i + 1] == 0 && nal[i + 2] == 3) {
            rbsp[n++] = 0;
            rbsp[n++] = 0;
            i += 2;
            continue;
        }
        rbsp[n++] = nal[i];
    }
    bits b = { rbsp, n, 0, 0 };
    unsigned profile = read_bits(&b, 8);
    read_bits(&b, 16);
    read_ue(&b);
    unsigned chroma = 1;
    if (profile == 100 || profile == 110 || profile == 122 || profile == 244 || profile == 44 ||
        profile == 83 || profile == 86 || profile == 118 || profile == 128 || profile == 138 ||
        profile == 139 || profile == 134 || profile == 135) {
        chroma = read_ue(&b);
        if (chroma == 3)
            read_bit(&b);
        read_ue(&b);
        read_ue(&b);
        read_bit(&b);
        if (read_bit(&b)) {
            for (int i = 0; i < (chroma == 3 ? 12 : 8); i++)
                if (read_bit(&b))
                    skip_scaling_list(&b, i < 6 ? 16 : 64);
        }
    }
    read_ue(&b);
    unsigned poc_type = read_ue(&b);
    if (poc_type == 0) {
        read_ue(&b);
    } else if (poc_type == 1) {
        read_bit(&b);
        read_se(&b);
        read_se(&b);
        unsigned cycle = read_ue(&b);
        for (unsigned i = 0; i < cycle && !b.error; i++)
            read_se(&b);
    }
    read_ue(&b);
    read_bit(&b);
    unsigned mbs_w = read_ue(&b) + 1;
    unsigned map_h = read_ue(&b) + 1;
    unsigned frame_mbs_only = read_bit(&b);
    if (!frame_mbs_only)
        read_bit(&b);
    read_bit(&b);
    unsigned crop_l = 0, crop_r = 0, crop_t = 0, crop_b = 0;
    if (read_bit(&b)) {
        crop_l = read_ue(&b);
        crop_r = read_ue(&b);
        crop_t = read_ue(&b);
        crop_b = read_ue(&b);
    }
    free(rbsp);
    if (b.error || chroma > 3)
        return -1;
    int unit_x = (chroma == 1 || chroma == 2) ? 2 : 1;
    int unit_y = (chroma == 1 ? 2 : 1) * (2 - frame_mbs_only);
    long pw = (long)mbs_w * 16 - (long)unit_x * (crop_l + crop_r);
    long ph = (long)(2 - frame_mbs_only) * map_h * 16 - (long)unit_y * (crop_t + crop_b);
    if (pw <= 0 || ph <= 0 || pw > 16384 || ph > 16384)
        return -1;
    *w = (int)pw;
    *h = (int)ph;
    return 0;
}

static void append(const unsigned char *p, size_t n)
{
    if (frame_len + n > frame_cap) {
        frame_cap = (frame_len + n) * 2;
        frame = realloc(frame, frame_cap);
    }
    memcpy(frame + frame_len, p, n);
    frame_len += n;
}

static void append_nal(const unsigned char *p, size_t n)
{
    static const unsigned char start[4] = { 0, 0, 0, 1 };
    int w, h;
    if (n > 0 && (p[0] & 0x1F) == 7 && parse_sps(p, n, &w, &h) == 0) {
        width = w;
        height = h;
    }
    append(start, 4);
    append(p, n);
}

static void depacketize(const unsigned char *p, size_t n)
{
    int type = p[0] & 0x1F;
    if (type >= 1 && type <= 23) {
        append_nal(p, n);
    } else if (type == 24) {
        size_t i = 1;
        while (i + 2 <= n) {
            size_t size = ((size_t)p[i] << 8) | p[i + 1];
            i += 2;
            if (size == 0 || i + size > n) {
                broken = 1;
                return;
            }
            append_nal(p + i, size);
            i += size;
        }
    } else if (type == 28 && n > 2) {
        unsigned char header = p[1];
        if (header & 0x80) {
            unsigned char nal_header = (p[0] & 0xE0) | (header & 0x1F);
            static const unsigned char start[4] = { 0, 0, 0, 1 };
            append(start, 4);
            append(&nal_header, 1);
            in_fragment = 1;
        } else if (!in_fragment) {
            broken = 1;
            return;
        }
        append(p + 2, n - 2);
        if (header & 0x40)
            in_fragment = 0;
    }
}

JNIEXPORT jbyteArray JNICALL Java_com_fenveto_drone_video_RtpParser_rtp2h264(JNIEnv *env, jclass cls,
                                                                             jbyteArray src, jint len)
{
    if (src == NULL || len < 12 || len > (*env)->GetArrayLength(env, src))
        return NULL;
    unsigned char *p = malloc(len);
    (*env)->GetByteArrayRegion(env, src, 0, len, (jbyte *)p);
    jbyteArray result = NULL;
    if ((p[0] & 0xC0) != 0x80)
        goto done;
    int seq = (p[2] << 8) | p[3];
    if (last_seq >= 0 && seq != ((last_seq + 1) & 0xFFFF))
        broken = 1;
    last_seq = seq;
    size_t offset = 12 + (size_t)(p[0] & 0x0F) * 4;
    if ((p[0] & 0x10) && offset + 4 <= (size_t)len)
        offset += 4 + (((size_t)p[offset + 2] << 8) | p[offset + 3]) * 4;
    size_t end = (p[0] & 0x20) ? (size_t)len - p[len - 1] : (size_t)len;
    if (offset < end && end <= (size_t)len)
        depacketize(p + offset, end - offset);
    if (p[1] & 0x80) {
        if (!broken && frame_len > 0) {
            result = (*env)->NewByteArray(env, (jsize)frame_len);
            (*env)->SetByteArrayRegion(env, result, 0, (jsize)frame_len, (jbyte *)frame);
        }
        frame_len = 0;
        in_fragment = 0;
        broken = 0;
    }
done:
    free(p);
    return result;
}

JNIEXPORT jint JNICALL Java_com_fenveto_drone_video_RtpParser_getWidth(JNIEnv *env, jclass cls)
{
    return width;
}

JNIEXPORT jint JNICALL Java_com_fenveto_drone_video_RtpParser_getHeight(JNIEnv *env, jclass cls)
{
    return height;
}

/* 1 when data holds an SPS (with or without a start code) that gives a picture size, else 0. */
JNIEXPORT jint JNICALL Java_com_fenveto_drone_video_RtpParser_checkSps(JNIEnv *env, jclass cls,
                                                                       jbyteArray data, jint len)
{
    if (data == NULL || len <= 0 || len > (*env)->GetArrayLength(env, data))
        return 0;
    unsigned char *p = malloc(len);
    (*env)->GetByteArrayRegion(env, data, 0, len, (jbyte *)p);
    size_t i = 0;
    if (len > 4 && p[0] == 0 && p[1] == 0 && p[2] == 0 && p[3] == 1)
        i = 4;
    else if (len > 3 && p[0] == 0 && p[1] == 0 && p[2] == 1)
        i = 3;
    int w, h;
    int ok = parse_sps(p + i, len - i, &w, &h) == 0;
    free(p);
    return ok ? 1 : 0;
}
