/*
 * Stand-in for the promo server (GestorPubli) that com.evmerel.ads.GestorDialogIntersitial asks for
 * its promo: an ad service that can't be had here. It listens on 127.0.0.1 port 80 and answers
 * /GestorPubli/gestorPubli.php with the promo it holds, in the tags that the app reads, naming an
 * icon that it serves itself, a small placeholder PNG. The file stubs/hosts, given to the JVM with
 * -Djdk.net.hosts.file, points www.promos.example at this machine.
 */
package gestorpubli;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

public class ServidorPromos {

	private final HttpServer servidor;
	private final AtomicInteger promosServidas = new AtomicInteger();

	public ServidorPromos(final String titulo, final String texto1, final String texto2, final String textoBoton, final String url) throws IOException {
		servidor = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		servidor.createContext("/GestorPubli/gestorPubli.php", intercambio -> {
			String icono = "http://" + intercambio.getRequestHeaders().getFirst("Host") + "/GestorPubli/icono.png";
			String promo = "<promo><titulo>" + titulo + "</titulo><text1>" + texto1 + "</text1><text2>" + texto2 + "</text2><icon>" + icono
					+ "</icon><urlGP>" + url + "</urlGP><textoBoton>" + textoBoton + "</textoBoton></promo>";
			responder(intercambio, "text/xml; charset=utf-8", promo.getBytes(StandardCharsets.UTF_8));
			promosServidas.incrementAndGet();
		});
		servidor.createContext("/GestorPubli/icono.png", intercambio -> responder(intercambio, "image/png", icono()));
		servidor.start();
	}

	public int promosServidas() {
		return promosServidas.get();
	}

	public void parar() {
		servidor.stop(0);
	}

	private static void responder(HttpExchange intercambio, String tipo, byte[] cuerpo) throws IOException {
		intercambio.getResponseHeaders().set("Content-Type", tipo);
		intercambio.sendResponseHeaders(200, cuerpo.length);
		try (OutputStream salida = intercambio.getResponseBody()) {
			salida.write(cuerpo);
		}
	}

	/** Un cuadrado naranja de 48 x 48 en PNG. */
	private static byte[] icono() throws IOException {
		BufferedImage imagen = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
		Graphics g = imagen.getGraphics();
		g.setColor(new Color(0xEF6C00));
		g.fillRect(0, 0, 48, 48);
		g.dispose();
		ByteArrayOutputStream salida = new ByteArrayOutputStream();
		ImageIO.write(imagen, "png", salida);
		return salida.toByteArray();
	}
}
