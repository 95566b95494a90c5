/*
 * Sends an emoji message over the socket, taking the send type from the message itself and
 * appending the emoji code after the base chat packet fields.
 */
package com.zallarix.lingai.module.session.chat.request;

import com.zallarix.lingai.module.session.chat.message.AbstractChatMessage;
import com.zallarix.lingai.module.session.chat.message.EmojiMessage;
import com.zallarix.lingai.socket.JsonPacketWriter;

public class ChatRecordRequest extends ChatSendRequest {

    public ChatRecordRequest(EmojiMessage message){
        request = message;
        // The send type is read from the message once, at construction; later changes to the
        // message's type do not reach this request.
        sendType = message.getType();
    }


    @Override
    public JsonPacketWriter buildPacket(AbstractChatMessage _request) {
        return buildPacket((EmojiMessage)_request);
    }

    public JsonPacketWriter buildPacket(EmojiMessage request) {
        JsonPacketWriter writer = super.buildPacket(request);
        writer.writeString(request.getEmojiCode());
        return writer;
    }

}
